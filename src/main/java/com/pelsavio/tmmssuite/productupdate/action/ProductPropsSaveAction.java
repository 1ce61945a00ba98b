/*
 * Writes the update properties back to the product.properties path recorded by the setup action,
 * after dropping the runtime-only Destination entry.
 */
package com.pelsavio.tmmssuite.productupdate.action;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.productupdate.ProductUpdateKeys;
import com.pelsavio.tmmssuite.update.AuManager;
import com.pelsavio.tmmssuite.update.UpdateTask;

import java.util.Properties;

public class ProductPropsSaveAction extends Action {
    @Override
    public boolean perform() {
        Properties properties = (Properties) get(UpdateTask.KeyProperties);
        String prodPropFileName = (String) get(ProductUpdateKeys.KeyProductFileName);
        if (prodPropFileName != null) {
            // Destination is computed on each setup run by getApkFolderPath, so it is removed to
            // keep a device-specific path out of the saved file.
            properties.remove("Destination");
            AuManager.saveProperties(prodPropFileName, properties);
        }
        return true;
    }
}

/*
 * Writes the product properties back to their file. It reads both the Properties object and the
 * file path from task values that ProductInitializer sets, so it must run after that task.
 */
package com.pelsavio.tmmssuite.product.task;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.product.ProductKeys;
import com.pelsavio.tmmssuite.update.UpdateTask;
import com.pelsavio.tmmssuite.update.UpdateUtils;

import java.util.Properties;

/**
 * It saves the product configuration file properties.
 */
public class ProductDestinationSaver extends BaseTask {

    /**
     * Saves product property file
     */
    @Override
    public boolean execute() {
        Properties properties = (Properties) getValue(UpdateTask.keyProperties);

        String prodFN = (String) getValue(ProductKeys.productFileKey);
        if (prodFN != null) {
            // Destination is filled in at runtime by ProductInitializer and is removed before
            // storing; with no stored path nothing is written, and the task still returns true.
            properties.remove("Destination");
            UpdateUtils.storeProperties(prodFN, properties);
        }

        return true;
    }
}

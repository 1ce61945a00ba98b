/*
 * Registers "product.properties" as an update module when performed. It also gives static access
 * to that file's location under the app directory's Library folder, using the application Context
 * kept in Global.
 */
package com.pelsavio.tmmssuite.productupdate.action;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.update.AuManager;

import java.io.File;
import java.util.Properties;

public class ProductPropsInitialAction extends Action {

    @Override
    public boolean perform() {
        // This always returns true, so registering the module never stops the action chain.
        AuManager.sAuModules.add("product.properties");
        return true;
    }
    
    public static String getPropertiesPath() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        return new File(
                Utils.getAppDir(context), "Library/"
                        + "product.properties").getAbsolutePath();
    }
    
    public static Properties loadProperties() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        File file = new File(Utils.getAppDir(context), "Library/"
                + "product.properties");
        String fileName = file.getAbsolutePath();       
        Properties ret = null;
        // A missing file gives null rather than an empty Properties object, so callers must check
        // the result.
        if (file.exists()) {
            ret = AuManager.loadProperties(fileName);
        }
        return ret;
    }
}

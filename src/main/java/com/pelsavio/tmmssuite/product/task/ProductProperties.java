/*
 * Locates and loads product.properties under the app directory and, as a task, adds that file name
 * to UpdateUtils.patchFileNames. getPropertiesPath and loadProperties build the same path from the
 * Context held in ServiceLocator, so that context must be registered first.
 */
package com.pelsavio.tmmssuite.product.task;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.update.UpdateUtils;

import java.io.File;
import java.util.Properties;

public class ProductProperties extends BaseTask {

    public static String getPropertiesPath() {
        Context context = (Context) ServiceLocator.get(AppKeys.KEY_CONTEXT);
        return new File(Utils.getAppDir(context), "Library/product.properties").getAbsolutePath();
    }

    public static Properties loadProperties() {
        Context context = (Context) ServiceLocator.get(AppKeys.KEY_CONTEXT);
        File file = new File(Utils.getAppDir(context), "Library/product.properties");
        String absPath = file.getAbsolutePath();
        // A missing file gives null rather than an empty Properties, so callers must check for
        // null.
        if (file.exists()) {
            return UpdateUtils.loadProperties(absPath);
        } else {
            return null;
        }
    }

    // ===== Processing =====

    @Override
    public boolean execute() {
        // execute always succeeds and never checks that the file exists.
        UpdateUtils.patchFileNames.add("product.properties");

        return true;
    }

}

/*
 * Locates and loads pattern.properties under the app directory. As an action, it registers that
 * file name in the AuManager module list.
 */
package com.pelsavio.tmmssutie.ext.patternupdate.action;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.update.AuManager;

import java.io.File;
import java.util.Properties;

public class PatternPropsInitialAction extends Action {
    public static String getPropertiesPath() {
        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        File file = new File(Utils.getAppDir(ctx), "Library/pattern.properties");
        return file.getAbsolutePath();
    }

    /**
     * Returns null when the file does not exist, so callers must check the result for null before
     * using it.
     */
    public static Properties loadProperties() {
        String propFileName = getPropertiesPath();
        Properties props = null;
        File file = new File(propFileName);
        if (file.exists()) {
            props = AuManager.loadProperties(propFileName);
        }
        return props;
    }

    @Override
    public boolean perform() {
        // The file name is added every time this action runs. The action always reports success.
        AuManager.sAuModules.add("pattern.properties");
        return true;
    }
}

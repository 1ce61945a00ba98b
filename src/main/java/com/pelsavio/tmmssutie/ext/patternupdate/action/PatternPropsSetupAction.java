/*
 * Prepares the properties for an update run. If none are in the shared action data yet, it loads
 * pattern.properties from the app directory and stores both the properties and the file path there
 * for the save step.
 */
package com.pelsavio.tmmssutie.ext.patternupdate.action;

import android.content.Context;

import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiKeys;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.update.AuManager;
import com.pelsavio.tmmssuite.update.UpdateTask;
import com.pelsavio.tmmssutie.ext.patternupdate.PatternUpdateKeys;

import java.io.File;
import java.util.Properties;

public class PatternPropsSetupAction extends Action {
    @Override
    public boolean perform() {
        boolean status = true;
        Properties props = (Properties) get(UpdateTask.KeyProperties);
        // Properties that are already present mean setup has been done, so the method reports
        // success without reloading.
        if (props != null) {
            return status;
        }

        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        File file = new File(Utils.getAppDir(ctx), "Library/pattern.properties");
        String fileName = file.getAbsolutePath();
        if (file.exists()) {
            props = AuManager.loadProperties(fileName);
            set(UpdateTask.KeyProperties, props);
            set(PatternUpdateKeys.KeyPatternFileName, fileName);

            // A missing OriginVersion is filled from the current global pattern version, so the
            // save step publishes that same version again.
            if (props.getProperty("OriginVersion") == null) {
                props.setProperty("OriginVersion", "" + Global.get(VsapiKeys.KeyPatternVersion));
            }
        } else {
            // When the file is missing, nothing is stored in the action data and the method
            // returns false.
            status = false;
        }

        return status;
    }
}

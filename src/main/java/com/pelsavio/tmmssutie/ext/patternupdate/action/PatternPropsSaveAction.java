/*
 * Takes the properties and the file path that the setup action stored in the shared action data.
 * It publishes OriginVersion as the global pattern version, then writes the properties back to
 * that file.
 */
package com.pelsavio.tmmssutie.ext.patternupdate.action;

import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.update.AuManager;
import com.pelsavio.tmmssuite.update.UpdateTask;
import com.pelsavio.tmmssutie.ext.patternupdate.PatternUpdateKeys;

import java.util.Properties;

public class PatternPropsSaveAction extends Action {
    @Override
    public boolean perform() {
        Properties props = (Properties) get(UpdateTask.KeyProperties);
        String propFileName = (String) get(PatternUpdateKeys.KeyPatternFileName);

        // The properties must be present, or this call throws a NullPointerException.
        String originVersion = props.getProperty("OriginVersion");
        if (originVersion != null) {
            // The value must be decimal text; for example, "12345" becomes 12345L in Global.
            long version = Long.parseLong(originVersion);
            Global.set(VsapiKeys.KeyPatternVersion, Long.valueOf(version));
        }

        // When no path is set, the method returns false without saving, although the version has
        // already been published above.
        if (propFileName != null) {
            AuManager.saveProperties(propFileName, props);
            return true;
        } else {
            return false;
        }
    }
}

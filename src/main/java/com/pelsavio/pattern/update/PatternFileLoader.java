/*
 * Puts pattern properties into the task config under UpdateTask.keyProperties so later tasks can
 * read them. If the config already holds properties, the file is not read. Otherwise the task
 * loads pattern.properties from the app's Library folder and stores both the properties and the
 * file path. The path key is set only on this branch.
 */
package com.pelsavio.pattern.update;

import android.content.Context;

import com.pelsavio.pattern.config.PatternConfig;
import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiKeys;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.update.UpdateTask;
import com.pelsavio.tmmssuite.update.UpdateUtils;

import java.io.File;
import java.util.Properties;

/**
 * Load the pattern.properties file into the task context, unless it is
 * already loaded.<br>
 */
public class PatternFileLoader extends BaseTask {

    /**
     * @return true if loading succeeds.
     */
    @Override
    public boolean execute(){
        boolean result = false;
        // Any non-null value already under the key counts as loaded. It is not reloaded, and the
        // file-name key is left as it was.
        Object patternProperties = getConfig(UpdateTask.keyProperties);
        if (patternProperties != null){
            result = true;
        }
        else {
            Context ctxApp = (Context) ServiceLocator.get(AppKeys.appContext);
            File patternFile = new File(Utils.getAppDir(ctxApp), "Library/pattern.properties");
            String patternFilePath = patternFile.getAbsolutePath();
            // If the file does not exist, nothing is set in config and the result stays false.
            if (patternFile.exists()){
                Properties props = UpdateUtils.loadProperties(patternFilePath);
                // The path is stored with the properties, so a later task can write the same file
                // back.
                setConfig(UpdateTask.keyProperties, props);
                setConfig(PatternConfig.patternFileNameKey, patternFilePath);
                
                // in case there's no such information.
                if (props.getProperty("OriginVersion") == null){
                    // Falls back to the pattern version held in ServiceLocator, turned into a
                    // string. This changes only the in-memory properties, not the file.
                    props.setProperty("OriginVersion", "" + ServiceLocator.get(VsapiKeys.patternVersion));
                }
                
                result = true;
            }
        }
        
        return result;
    }
}

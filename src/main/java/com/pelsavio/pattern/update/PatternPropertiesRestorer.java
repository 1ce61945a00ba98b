package com.pelsavio.pattern.update;

import com.pelsavio.pattern.config.PatternConfig;
import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.update.UpdateTask;
import com.pelsavio.tmmssuite.update.UpdateUtils;

import java.util.Properties;

/**
 * This class restores the pattern version and writes the content of the
 * pattern.properties file back from the task context.<br>
 */
public class PatternPropertiesRestorer extends BaseTask {
    
    /**
     * @return true if the restore took effect.<br>
     */
    @Override
    public boolean execute(){
        // Requires keyProperties to be set first, as PatternFileLoader does; props is used without
        // a null check.
        Properties props = (Properties) getConfig(UpdateTask.keyProperties);
        boolean result = false;
        String patternFilePath = (String)getConfig(PatternConfig.patternFileNameKey);
        
        String version = props.getProperty("OriginVersion");
        if (version != null){
            // OriginVersion must parse as a decimal long, otherwise NumberFormatException is
            // thrown.
            long lastVersion = Long.parseLong(version);
            ServiceLocator.set(VsapiKeys.patternVersion, lastVersion);
        }
        
        // Without a saved path the version is still restored, but the file is not rewritten and
        // false is returned.
        if (patternFilePath != null){
            UpdateUtils.storeProperties(patternFilePath, props);
            result = true;
        }
        
        return result;
    }
}

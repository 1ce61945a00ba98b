package com.pelsavio.pattern.update;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.update.UpdateUtils;

import java.io.File;
import java.util.Properties;

/**
 * This class is to obtain pattern file metadata from the file.<br>
 */
public class PatternFileStore extends BaseTask {
    
    /**
     * Get the full path of pattern.properties
     * @return the full path of pattern.properties
     */
    public static String getPatternFilePath(){
        Context ctxApp = (Context) ServiceLocator.get(AppKeys.appContext);
        // Same path that PatternFileLoader builds; keep the two in step or the loader and this
        // store read different files.
        File fileEng = new File(Utils.getAppDir(ctxApp), "Library/pattern.properties");
        
        return fileEng.getAbsolutePath();
    }
    
    /**
     * @return a handle to the pattern file metadata, or null if there is
     *         no pattern file.
     */
    public static Properties loadPatternProperties(){
        Properties properties = null;
        String patternFilePath = getPatternFilePath();
        
        // Returns null rather than an empty Properties when the file is absent, so callers must
        // check the result.
        if (new File(patternFilePath).exists()){
            properties = UpdateUtils.loadProperties(patternFilePath);
        }
        
        return properties;
    }
    
    /**
     * Adds pattern.properties to the files handled by the update.
     * @return always true.
     */
    @Override
    public boolean execute(){
        // Registers only the bare file name, not the full path built above.
        UpdateUtils.patchFileNames.add("pattern.properties");
        
        return true;
    }
}

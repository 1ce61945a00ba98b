/*
 * Declares a key-value settings store along with the config file locations it works with.
 */
package com.pelsavio.tmmssuite.core.util;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;

public interface IniFile {
    /**
     * These paths are computed once, when the interface is first initialized, from the application
     * Context held in Global under AppKeys.KeyAppContext, so that context must be registered
     * before first use. The directory and suffix are concatenated with no separator inserted.
     */
    public final String INI_FILE_FOLDER = com.pelsavio.tmmssuite.core.util.Utils.getAppDir((Context)Global.get(AppKeys.KeyAppContext)) + "config";
    public final String INI_FILE_PATH = com.pelsavio.tmmssuite.core.util.Utils.getAppDir((Context)Global.get(AppKeys.KeyAppContext)) + "config/antispam";
    public final String WTP_FILE_PATH = com.pelsavio.tmmssuite.core.util.Utils.getAppDir((Context)Global.get(AppKeys.KeyAppContext)) + "config/wtpsettings";
    public final String SCAN_FILE_PATH = com.pelsavio.tmmssuite.core.util.Utils.getAppDir((Context)Global.get(AppKeys.KeyAppContext)) + "config/antimalwaresettings";
    
    public boolean addValue(String key, String value);
    public String getValue(String key);
    public int getIntValue(String key);

}

package com.pelsavio.tmmssuite.core.util;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

/**
 * Read access to string configuration values.
 */
public interface ConfigStore {
    /**
     * Properties file of the call and text blocking defaults, in the application data
     * directory. The application context must be in ServiceLocator when this is first read.
     */
    String CONFIG_FILE = Utils.getAppDir((Context) ServiceLocator.get(AppKeys.APP_CONTEXT))
            + "antispam.properties";

    /**
     * The value, or null when the key is absent.
     */
    String getValue(String key);

    /**
     * The value as an int, or -1 when absent or not a number.
     */
    int getIntValue(String key);
}

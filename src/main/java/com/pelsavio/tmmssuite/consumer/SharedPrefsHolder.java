/*
 * Lazily creates one preference store, backed by the private SharedPreferences file
 * "share_preference", with reads and writes going through PreferenceBase.
 */
package com.pelsavio.tmmssuite.consumer;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.sys.preference.PreferenceBase;

public class SharedPrefsHolder extends PreferenceBase implements PreferenceKeys {
    private static SharedPrefsHolder instance;

    private SharedPrefsHolder(SharedPreferences sharedPrefs) {
        super(sharedPrefs);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context must already be registered in ServiceLocator under APP_CONTEXT before the first
     * call.
     */
    public static synchronized SharedPrefsHolder getInstance() {
        if (instance == null) {
            Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
            SharedPreferences preferences = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
            instance = new SharedPrefsHolder(preferences);
        }
        return instance;
    }

}

/*
 * Lazily created singleton over the "share_preference" SharedPreferences file, opened with mode 0
 * (MODE_PRIVATE). The static keys carry their defaults: SimIMSI null, air_plane_mode_on false,
 * LOCK_SIM false.
 */
package com.pelsavio.tmmssuite.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.sys.preference.BooleanPreferenceKey;
import com.pelsavio.tmmssuite.core.sys.preference.PreferenceBase;
import com.pelsavio.tmmssuite.core.sys.preference.StringSetting;

public class SettingsStore extends PreferenceBase {
    private static PreferenceBase instance = null;

    static public final StringSetting simImsiSetting = new StringSetting("SimIMSI", null);
    static public final BooleanPreferenceKey airplaneModeSetting = new BooleanPreferenceKey(
            "air_plane_mode_on", false);
    static public final BooleanPreferenceKey lockSimSetting = new BooleanPreferenceKey("LOCK_SIM",
            false);

    private SettingsStore(SharedPreferences prefs) {
        super(prefs);
    }

    /**
     * Synchronized so concurrent first calls create a single instance. The application context
     * must already be registered in ServiceLocator under APP_CONTEXT before the first call.
     */
    public static synchronized PreferenceBase getInstance() {
        if (instance == null) {
            Context appContext = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
            SharedPreferences settingsPrefs = appContext.getSharedPreferences("share_preference",
                    0);
            instance = new SettingsStore(settingsPrefs);
        }
        return instance;
    }
}

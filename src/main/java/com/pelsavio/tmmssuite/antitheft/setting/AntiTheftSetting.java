/*
 * Provides one lazily created Settings object backed by the private "share_preference"
 * SharedPreferences file. It also holds keys for the stored SIM subscriber id, an airplane-mode
 * flag and the LOCK_SIM flag, which SimCheckTask reads and writes.
 */
package com.pelsavio.tmmssuite.antitheft.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.setting.BooleanSettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.Settings;
import com.pelsavio.tmmssuite.core.sys.setting.StringSettingKey;

/**
 * The Anti-Theft settings, stored in the "share_preference" shared
 * preferences.
 */
public class AntiTheftSetting extends Settings {
    private static Settings sInstance = null;

    private static final String SHARE_PREFERENCE = "share_preference";

    public final static StringSettingKey KeySimImsi = new StringSettingKey(
            "SimIMSI", null);

    public final static BooleanSettingKey KeyEnableAirPlaneMode = new BooleanSettingKey(
            "air_plane_mode_on", false);
    public final static BooleanSettingKey KeyEnableLockFromSim = new BooleanSettingKey(
            "LOCK_SIM", false);

    private AntiTheftSetting(SharedPreferences sp) {
        super(sp);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The app context must
     * already be stored in Global before the first call, or calling getSharedPreferences on it
     * fails.
     */
    public static synchronized Settings getInstance() {
        if (null == sInstance) {
            SharedPreferences sp = ((Context) Global.get(AppKeys.KeyAppContext))
                    .getSharedPreferences(SHARE_PREFERENCE,Context.MODE_PRIVATE);
            sInstance = new AntiTheftSetting(sp);
        }
        return sInstance;
    }
}

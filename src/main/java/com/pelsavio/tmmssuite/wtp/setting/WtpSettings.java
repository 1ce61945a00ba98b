/*
 * Provides a single, lazily created settings object backed by a private SharedPreferences file. It
 * also defines the on/off and level keys for parental control and safe surf. The default value of
 * each key is read from older stored settings through WtpOldSettings when the class loads. The
 * application context must already be registered in Global before the first call to getInstance.
 */
package com.pelsavio.tmmssuite.wtp.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.setting.BooleanSettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.IntSettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.Settings;
import com.pelsavio.tmmssuite.wtp.migration.WtpIniFile;
import com.pelsavio.tmmssuite.wtp.migration.WtpOldSettings;

public class WtpSettings extends Settings {
    private static WtpSettings gSettings;
    private static final String WTP_PREF = "wtppc_preference";
    // Must be initialized before the setting keys below, which read their defaults from it
    private static WtpOldSettings sWtpOldSetting = WtpOldSettings.getInstance(WtpIniFile.getInstance());

    public static final BooleanSettingKey KeyPcStatus = new BooleanSettingKey("pcstatus",
            sWtpOldSetting.isPcstatus());
    public static final IntSettingKey KeyPcLevel = new IntSettingKey("pclevel",
            sWtpOldSetting.getPclevel());
    public static final BooleanSettingKey KeyWrsStatus = new BooleanSettingKey("wrsstatus",
            sWtpOldSetting.isWrsstatus());
    public static final IntSettingKey KeyWrsLevel = new IntSettingKey("wrslevel",
            sWtpOldSetting.getWrslevel());

    // Other names the callers use for the same four keys.
    public static final BooleanSettingKey PC_ENABLED = KeyPcStatus;
    public static final BooleanSettingKey parentalControlEnabled = KeyPcStatus;
    public static final IntSettingKey PC_LEVEL = KeyPcLevel;
    public static final BooleanSettingKey safeSurfEnabled = KeyWrsStatus;
    public static final IntSettingKey safeSurfLevel = KeyWrsLevel;

    /**
     * The constructor is private, so the only way to get an instance is through getInstance.
     */
    private WtpSettings(SharedPreferences pref) {
        super(pref);
    }

    /**
     * The first call reads the context from Global and opens the wtppc_preference file. Every
     * later call returns that same instance without touching Global again.
     */
    public static WtpSettings getInstance() {
        if (gSettings == null) {
            Context context = (Context) Global.get(AppKeys.KeyAppContext);
            SharedPreferences pref = context.getSharedPreferences(WTP_PREF, Context.MODE_PRIVATE);
            gSettings = new WtpSettings(pref);
        }
        return gSettings;
    }

}

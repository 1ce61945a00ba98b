package com.pelsavio.tmmssuite.wtp.settings;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.setting.BooleanSettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.IntSettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.Settings;

/**
 * The web threat protection settings under the names the newer screens use. They are stored in
 * the same preference file and under the same keys as wtp.setting.WtpSettings, so a value set
 * through one class is read through the other.
 */
public class WtpSettings extends Settings {
    private static WtpSettings gSettings;
    static final String WTP_PREF = "wtppc_preference";

    // parental control on/off and level (0 teen, 1 pre-teen, 2 child)
    public static final BooleanSettingKey PC_ENABLED = com.pelsavio.tmmssuite.wtp.setting.WtpSettings.KeyPcStatus;
    public static final BooleanSettingKey PARENTAL_CONTROL = PC_ENABLED;
    public static final BooleanSettingKey PARENT_CONTROL_ENABLED_KEY = PC_ENABLED;
    public static final BooleanSettingKey parentalControlEnabled = PC_ENABLED;
    public static final IntSettingKey PC_LEVEL = com.pelsavio.tmmssuite.wtp.setting.WtpSettings.KeyPcLevel;
    public static final IntSettingKey PARENT_CONTROL_TYPE_KEY = PC_LEVEL;

    // safe surfing (web reputation) on/off and level
    public static final BooleanSettingKey SAFE_SURFING = com.pelsavio.tmmssuite.wtp.setting.WtpSettings.KeyWrsStatus;
    public static final BooleanSettingKey WTP_ENABLED = SAFE_SURFING;
    public static final BooleanSettingKey WEB_REPUTATION_ENABLED_KEY = SAFE_SURFING;
    public static final BooleanSettingKey safeSurfEnabled = SAFE_SURFING;
    public static final IntSettingKey WRS_LEVEL = com.pelsavio.tmmssuite.wtp.setting.WtpSettings.KeyWrsLevel;
    public static final IntSettingKey WEB_REPUTATION_LEVEL_KEY = WRS_LEVEL;

    // The browser monitor runs for either protection, as LogcatMonitor checks the two together.
    public static final BooleanSettingKey browserMonitorEnabled = SAFE_SURFING;
    public static final BooleanSettingKey accessibilityEnabled = PC_ENABLED;

    // password protection of the settings and of uninstall
    public static final BooleanSettingKey PASSWORD_ENABLED = new BooleanSettingKey("protectionenabled", false);
    public static final BooleanSettingKey KEY_ENABLE_PROTECTION = PASSWORD_ENABLED;
    public static final BooleanSettingKey protectionEnabledKey = PASSWORD_ENABLED;

    // the Wi-Fi checker
    public static final BooleanSettingKey WIFI_CHECKER_ENABLED = new BooleanSettingKey("wifichecker", true);

    protected WtpSettings(Context context) {
        super(context.getSharedPreferences(WTP_PREF, Context.MODE_PRIVATE));
    }

    /**
     * The app context must already be stored in Global before the first call.
     */
    public static synchronized WtpSettings getInstance() {
        if (gSettings == null) {
            gSettings = new WtpSettings((Context) Global.get(AppKeys.KeyAppContext));
        }
        return gSettings;
    }
}

package com.pelsavio.tmmssuite.wtp.settings;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.setting.BooleanSettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.IntSettingKey;

/**
 * The same web threat protection settings under the names the parental control and IM screens
 * use.
 */
public class SafeSurfSettings extends WtpSettings {
    private static SafeSurfSettings gSettings;

    public static final BooleanSettingKey SAFE_SURF_ENABLED = SAFE_SURFING;
    public static final IntSettingKey SAFE_SURF_LEVEL = WRS_LEVEL;

    /**
     * Whether IM protection covers the given IM app; on until the user turns it off.
     */
    public static BooleanSettingKey keyFor(String packageName) {
        return new BooleanSettingKey("im_" + packageName, true);
    }

    private SafeSurfSettings(Context context) {
        super(context);
    }

    public static synchronized SafeSurfSettings getInstance() {
        if (gSettings == null) {
            gSettings = new SafeSurfSettings((Context) Global.get(AppKeys.KeyAppContext));
        }
        return gSettings;
    }
}

package com.pelsavio.tmmssuite.core.sys.preference;

import com.pelsavio.tmmssuite.core.sys.setting.StringSettingKey;

/**
 * String preference key. A null default is allowed.
 */
public final class StringSetting extends PreferenceKey {
    public StringSetting(String key, String def) {
        super(new StringSettingKey(key, def));
    }
}

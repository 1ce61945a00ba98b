package com.pelsavio.tmmssuite.core.sys.preference;

import com.pelsavio.tmmssuite.core.sys.setting.BooleanSettingKey;

/**
 * Boolean preference key.
 */
public final class BooleanPreferenceKey extends PreferenceKey {
    public BooleanPreferenceKey(String key, Boolean def) {
        super(new BooleanSettingKey(key, def));
    }
}

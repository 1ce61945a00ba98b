package com.pelsavio.tmmssuite.core.sys.preference;

import com.pelsavio.tmmssuite.core.sys.setting.IntSettingKey;

/**
 * Integer preference key.
 */
public final class IntPreferenceKey extends PreferenceKey {
    public IntPreferenceKey(String key, Integer def) {
        super(new IntSettingKey(key, def));
    }
}

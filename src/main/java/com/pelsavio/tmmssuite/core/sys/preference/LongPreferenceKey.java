package com.pelsavio.tmmssuite.core.sys.preference;

import com.pelsavio.tmmssuite.core.sys.setting.LongSettingKey;

/**
 * Long preference key.
 */
public final class LongPreferenceKey extends PreferenceKey {
    public LongPreferenceKey(String key, Long def) {
        super(new LongSettingKey(key, def));
    }
}

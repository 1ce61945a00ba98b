package com.pelsavio.tmmssuite.core.sys.preference;

import com.pelsavio.tmmssuite.core.sys.setting.SettingKey;

/**
 * Named preference key with a default value. It wraps one of the typed keys of
 * core.sys.setting, which do the actual reading and writing.
 */
public abstract class PreferenceKey {
    private final SettingKey mKey;

    PreferenceKey(SettingKey key) {
        mKey = key;
    }

    SettingKey getSettingKey() {
        return mKey;
    }

    /**
     * Later reads and writes go to the new name.
     */
    public void setName(String name) {
        mKey.setKey(name);
    }

    /**
     * Must match the key type, or reads throw ClassCastException.
     */
    public void setDefaultValue(Object def) {
        mKey.setDefault(def);
    }

    @Override
    public String toString() {
        return mKey.toString();
    }
}

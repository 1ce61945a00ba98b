package com.pelsavio.tmmssuite.core.sys.preference;

import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.sys.setting.Settings;

/**
 * Settings over one SharedPreferences file, read and written through {@link PreferenceKey}s.
 */
public class PreferenceBase extends Settings {

    public PreferenceBase(SharedPreferences pref) {
        super(pref);
    }

    /**
     * Returns the key's default when the file holds no entry for it.
     */
    public Object get(PreferenceKey key) {
        return get(key.getSettingKey());
    }

    /**
     * Commits at once. value must match the key type.
     */
    public void set(PreferenceKey key, Object value) {
        set(key.getSettingKey(), value);
    }

    /**
     * Same as {@link #set(PreferenceKey, Object)}.
     */
    public void put(PreferenceKey key, Object value) {
        set(key, value);
    }
}

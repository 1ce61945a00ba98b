package com.pelsavio.tmmssuite.core.sys.setting;

import android.content.SharedPreferences;

/**
 * LongSettingKey represent the long setting key.
 * 
 * @see SettingKey#SettingKey(String, Object)
 * @see SettingKey
 */
public final class LongSettingKey extends SettingKey {
    /**
     * Constructor of LongSettingKey
     * 
     * @param key the key string
     * @param def the default value for key string
     */
    public LongSettingKey(String key, Long def) {
        super(key, def);
    }

    /**
     * Get value of default type of key string
     * 
     * @param pref the preference object
     * @param key key string
     * @param def default value of key
     * @return the object of value
     */
    @Override
    Object getValue(SharedPreferences pref, String key, Object def) {
        // The default must be a non-null Long. A stored value of another type under this key makes
        // getLong throw ClassCastException.
        return pref.getLong(key, ((Long) def).longValue());
    }

    /**
     * Set value of default type of key string
     * 
     * @param pref the preference object
     * @param key key string
     * @param value set value of key
     */
    @Override
    void setValue(SharedPreferences pref, String key, Object value) {
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, ((Long) value).longValue());
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }
}

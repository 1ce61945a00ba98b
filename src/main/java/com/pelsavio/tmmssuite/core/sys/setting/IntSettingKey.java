package com.pelsavio.tmmssuite.core.sys.setting;

import android.content.SharedPreferences;

/**
 * IntSettingKey represent the int setting key.
 * 
 * @see SettingKey#SettingKey(String, Object)
 * @see SettingKey
 */
public final class IntSettingKey extends SettingKey {
    /**
     * Constructor of IntSettingKey
     * 
     * @param key the key string
     * @param def the default value for key string
     */
    public IntSettingKey(String key, Integer def) {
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
        // The default must be a non-null Integer. A stored value of another type makes getInt
        // throw ClassCastException.
        return Integer.valueOf(pref.getInt(key, ((Integer) def).intValue()));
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
        editor.putInt(key, ((Integer) value).intValue());
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }
}

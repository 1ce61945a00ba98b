package com.pelsavio.tmmssuite.core.sys.setting;

import android.content.SharedPreferences;

/**
 * FloatSettingKey represent the float setting key.
 * 
 * @see SettingKey#SettingKey(String, Object)
 * @see SettingKey
 */
public final class FloatSettingKey extends SettingKey {
    /**
     * Constructor of FloatSettingKey
     * 
     * @param key the key string
     * @param def the default value for key string
     */
    public FloatSettingKey(String key, Float def) {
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
        // The default must be a non-null Float. A stored value of another type under this key
        // makes getFloat throw ClassCastException.
        return pref.getFloat(key, ((Float) def).floatValue());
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
        editor.putFloat(key, ((Float) value).floatValue());
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }
}

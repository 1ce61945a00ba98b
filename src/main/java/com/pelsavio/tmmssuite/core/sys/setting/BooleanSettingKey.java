package com.pelsavio.tmmssuite.core.sys.setting;

import android.content.SharedPreferences;

/**
 * BooleanSettingKey represent the boolean setting key.
 * 
 * @see SettingKey#SettingKey(String, Object)
 * @see SettingKey
 */
public final class BooleanSettingKey extends SettingKey {
    /**
     * Constructor of BooleanSettingKey
     * 
     * @param key the key string
     * @param def the default value for key string
     */
    public BooleanSettingKey(String key, Boolean def) {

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
        // The default must be a non-null Boolean, or unboxing throws. A stored value of another
        // type under this key makes getBoolean throw ClassCastException.
        return pref.getBoolean(key, ((Boolean) def).booleanValue());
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
        editor.putBoolean(key, ((Boolean) value).booleanValue());
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }
}

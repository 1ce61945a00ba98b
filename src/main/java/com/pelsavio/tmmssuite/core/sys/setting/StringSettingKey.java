package com.pelsavio.tmmssuite.core.sys.setting;

import android.content.SharedPreferences;

/**
 * StringSettingKey represent the String setting key.
 * 
 * @see SettingKey#SettingKey(String, Object)
 * @see SettingKey
 */
public final class StringSettingKey extends SettingKey {
    /**
     * Constructor of StringSettingKey
     * 
     * @param key the key string
     * @param def the default value for key string
     */
    public StringSettingKey(String key, String def) {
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
        // A null default is allowed here and is returned when the key is absent.
        return pref.getString(key, (String) def);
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
        editor.putString(key, (String) value);
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }

}

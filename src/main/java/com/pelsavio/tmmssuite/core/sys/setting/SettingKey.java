package com.pelsavio.tmmssuite.core.sys.setting;

import android.content.SharedPreferences;

/**
 * SettingKey is class represent the abstract of setting key and default value.
 */
public abstract class SettingKey {
    private String mKey;
    private Object mDefault;

    /**
     * Constructor of SettingKey
     * 
     * @param key the key string
     * @param def default value of key
     */
    SettingKey(String key, Object def) {
        // Package-private, so only the typed subclasses in this package can be created. def must
        // match the subclass type, or reads throw.
        mKey = key;
        mDefault = def;
    }

    /**
     * Get value of default type of key string
     * 
     * @param pref the preference object
     * @return the object of key
     */
    public Object get(SharedPreferences pref) {
        // The default applies only when the preferences hold no entry for the key.
        return getValue(pref, mKey, mDefault);
    }

    abstract Object getValue(SharedPreferences pref, String key, Object def);

    /**
     * Set key-value by default type
     * 
     * @param pref the preference object
     * @param value set value of key
     */
    public void set(SharedPreferences pref, Object value) {
        setValue(pref, mKey, value);
    }

    /**
     * Set default object of setting key
     * 
     * @param def default object
     */
    public void setDefault(Object def) {
        // Must match the subclass type, or the cast in getValue throws.
        mDefault = def;
    }

    /**
     * Set key string
     * 
     * @param key set setting key
     */
    public void setKey(String key) {
        // Later reads and writes go to the new entry, and the old entry is left in place.
        mKey = key;
    }

    abstract void setValue(SharedPreferences pref, String key, Object value);

    /**
     * To String
     * 
     * @return setting key in String format
     */
    @Override
    public String toString() {
        // Settings.contains relies on this returning the raw key.
        return mKey;
    }
}

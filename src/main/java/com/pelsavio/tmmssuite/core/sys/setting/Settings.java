package com.pelsavio.tmmssuite.core.sys.setting;

import android.content.SharedPreferences;

/**
 * Settings is the basic class and manager of all settings.
 */
public class Settings {

    private SharedPreferences mPref;

    /**
     * Constructor of Settings
     * 
     * @param pref the SharedPreferences object
     */
    public Settings(SharedPreferences pref) {
        mPref = pref;
    }

    /**
     * Check Preference contain the key or not
     * 
     * @param k the Setting object
     * @return true of false
     */
    public boolean contains(SettingKey k) {
        // Checks presence only, so a stored value of another type still counts.
        return contains(k.toString());
    }

    /**
     * Check Preference contain the key or not
     * 
     * @param k the key string
     * @return true of false
     */
    public boolean contains(String k) {
        return mPref.contains(k);
    }

    /**
     * Get value from setting
     * 
     * @param k the object implement {@link SettingKey}
     * @return the value in object
     */
    public Object get(SettingKey k) {
        // Returns the key's default when no entry exists, so a default-looking result does not
        // prove the key is absent.
        return k.get(mPref);
    }

    /**
     * Set value into setting
     * 
     * @param k the object implement {@link SettingKey}
     * @param value the value to be inserted
     */
    public void set(SettingKey k, Object value) {
        // Each set commits at once, through the key's own typed writer.
        k.set(mPref, value);
    }
}

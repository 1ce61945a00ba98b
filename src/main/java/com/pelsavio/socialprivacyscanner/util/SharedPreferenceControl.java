/*
 * Static access to one private preferences file, with key constants and typed getters and setters
 * whose defaults are false, 0 or the empty string. All methods use the static handle set by init,
 * and only getBoolean calls init itself, taking the context from ServiceLocator. Every other
 * method therefore needs init to have run first. Each put commits synchronously.
 */
package com.pelsavio.socialprivacyscanner.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class SharedPreferenceControl {
	
	public static final String PREF_FILENAME = "fpsa.pref";
	
    public static final String RESERVED = "Reserved";
    public static final String LOGIN_ACC = "logingAcc";
    public static final String LOGGED_IN = "loggedIn";
    public static final String EVER_LOGIN = "everlogin";
    public static final String LOCAL_PATTERN_VERSION = "LocalPatternVersion";

    public static final String MAJORVERSION = "MajorVersion";
    public static final String MINORVERSION = "MinorVersion";
    public static final String BUILDNUMBER = "BuildNumber";
    
    /**
     * Holds the same key string as LOCAL_PATTERN_VERSION, so both names read and write one entry.
     */
    public static final String LAST_PATTERN_VERSION = "LocalPatternVersion";
    
    public static final String AU_FIRST_LAUNCH = "fpsaAUFirstLaunch";
    
    
	/**
	 * Null until init runs; shared by every caller in the process.
	 */
	private static SharedPreferences mSharedPreferences = null;

    private SharedPreferenceControl() {}

    public static boolean contains(String key){
    	return mSharedPreferences.contains(key);
    }
    
    public static boolean getBoolean(String key) {
    	// Re-fetched on each call, so a boolean read works even before any explicit init, provided
    	// the context is registered.
    	init( (Context) ServiceLocator.get(AppKeys.APP_CONTEXT));
        return mSharedPreferences.getBoolean(key, false);
    }

    public static int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public static int getInt(String key, int defvalue) {
        return mSharedPreferences.getInt(key, defvalue);
    }
    
    public static long getLong(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return mSharedPreferences.getLong(key, defValue);
    }

    public static String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }
    
    public static String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }
    
    /**
     * Calling again replaces the handle; MODE_PRIVATE limits the file to this app.
     */
    public static void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean bool) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, bool);
        // commit writes before returning; its success flag is not checked.
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Writes a long, read back with getLong.
     */
    public static void putLog(String key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

}

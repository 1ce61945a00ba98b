/*
 * Keeps one boolean flag under the key "running" in the app's default SharedPreferences. isRunning
 * reports false until setRunning has stored a value, and setRunning writes synchronously through
 * commit.
 */
package com.pelsavio.tmmssuite.supporttool.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsObject {

	private SharedPreferences sharedPrefs = null;

	public final static String RUNNING_KEY = "running";

	public final static String FIRST_KEY = "running";

	public PrefsObject(Context context) {
		super();
		this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Thin accessors that the public methods go through for every read and write.
	 */
	private boolean getBoolean(String key, boolean defValue) {
		return sharedPrefs.getBoolean(key, defValue);
	}	

	private void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean isRunning() {
		return getBoolean(RUNNING_KEY, false);
	}

	public void setRunning(boolean isRunning) {
		setBoolean(RUNNING_KEY, isRunning);
	}

}

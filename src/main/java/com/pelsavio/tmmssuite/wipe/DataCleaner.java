package com.pelsavio.tmmssuite.wipe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which remote wipe the user chose: full (the default) or partial. Stored in a private preference
 * file.
 */
public class DataCleaner {
	private static final String PREF_FILE = "remote_wipe";
	private static final String KEY_PARTIAL_WIPE = "partial_wipe";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}

	public static boolean isPartialWipe(Context context) {
		return prefs(context).getBoolean(KEY_PARTIAL_WIPE, false);
	}

	public static void setPartialWipe(Context context) {
		prefs(context).edit().putBoolean(KEY_PARTIAL_WIPE, true).commit();
	}

	public static void setFullWipe(Context context) {
		prefs(context).edit().putBoolean(KEY_PARTIAL_WIPE, false).commit();
	}
}

/*
 * Keeps two boolean flags in the private cobranding_preference SharedPreferences through static
 * methods.
 */
package com.pelsavio.tmmssuite.cobranding;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.util.LogTag;

public class CobrandingPrefs {
	private final static String tag = LogTag.tagFor(CobrandingPrefs.class);

	private static Context context = null;
	private static SharedPreferences prefs = null;

	/**
	 * Must run before any getter or setter, since they use prefs without a null check; later calls
	 * replace the stored context but keep the first preferences object.
	 */
	public static void init(Context context) {
		CobrandingPrefs.context = context;

		if (prefs == null) {
			prefs = CobrandingPrefs.context.getSharedPreferences(
					"cobranding_preference", Context.MODE_PRIVATE);
		}
	}

	public static void setResourceInstalled(boolean val) {
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes synchronously, so the flag is persisted when the setter returns.
		editor.putBoolean("resource_installed", val);
		editor.commit();
	}

	public static boolean isResourceInstalled() {
		return prefs.getBoolean("resource_installed",
				false);
	}

	public static void setResourceInstalledFromWse(boolean val) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("resource_installed_from_wse", val);
		editor.commit();
	}

	public static boolean isResourceInstalledFromWse() {
		return prefs.getBoolean("resource_installed_from_wse",
				false);
	}
}

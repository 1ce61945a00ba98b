/*
 * Wraps one named SharedPreferences file for subclasses, through typed protected getters and
 * setters. Each call fetches the file again from the stored application context in private mode.
 * Getters fall back to the given default when no preferences object is available. Each setter
 * opens its own editor, writes one key and commits it, reporting whether that commit succeeded.
 */
package com.pelsavio.optimizer.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference Access.
 */
public class PreferenceStore {
	protected Context context;
	private String fileName;

	public PreferenceStore(final Context context, final String fileName) {
		this.fileName = fileName;
		// Keeps the application context rather than the one passed in, so the store does not hold
		// on to a shorter-lived context such as an activity.
		this.context = context.getApplicationContext();
	}

	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences(this.fileName,
				Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getEditor() {
		final SharedPreferences prefs = getPreferences();
		// A null preferences object yields a null editor, and each setter then returns false
		// without writing.
		if (prefs == null) {
			return null;
		} else {
			return prefs.edit();
		}
	}

	protected int getInt(final String key, final int defValue) {
		int ret = defValue;
		final SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			ret = prefs.getInt(key, defValue);
		}
		return ret;
	}

	protected long getLong(final String key, final long defValue) {
		long ret = defValue;
		final SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			ret = prefs.getLong(key, defValue);
		}
		return ret;
	}

	protected String getString(final String key, final String defValue) {
		String ret = defValue;
		final SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			ret = prefs.getString(key, defValue);
		}
		return ret;
	}

	protected boolean getBoolean(final String key, final boolean defValue) {
		boolean ret = defValue;
		final SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			ret = prefs.getBoolean(key, defValue);
		}
		return ret;
	}

	protected boolean putInt(final String key, final int value) {
		boolean result = false;
		final SharedPreferences.Editor editor = getEditor();
		if (editor != null) {
			editor.putInt(key, value);
			// commit writes synchronously and returns whether the write reached storage, so true
			// means this key is saved.
			if (editor.commit()) {
				result = true;
			}
		}
		return result;
	}

	protected boolean putLong(final String key, final long value) {
		boolean result = false;
		final SharedPreferences.Editor editor = getEditor();
		if (editor != null) {
			editor.putLong(key, value);
			if (editor.commit()) {
				result = true;
			}
		}
		return result;
	}

	protected boolean putString(final String key, final String value) {
		boolean result = false;
		final SharedPreferences.Editor editor = getEditor();
		if (editor != null) {
			editor.putString(key, value);
			if (editor.commit()) {
				result = true;
			}
		}
		return result;
	}

	protected boolean putBoolean(final String key, final boolean value) {
		boolean result = false;
		final SharedPreferences.Editor editor = getEditor();
		if (editor != null) {
			editor.putBoolean(key, value);
			if (editor.commit()) {
				result = true;
			}
		}
		return result;
	}
}

/*
 * Lazily builds one shared preference wrapper over the private "share_preference" store, using the
 * context registered with the service locator; later calls return the same instance.
 */
package com.pelsavio.tmmssuite.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.sys.preference.PreferenceBase;

class UpdatePreferences extends PreferenceBase implements
		AuModuleKeys {

	private static UpdatePreferences instance = null;
	
	/**
	 * Synchronized so that two first calls cannot each create an instance; the context must
	 * already be registered under the context key.
	 */
	public static synchronized UpdatePreferences getInstance() {
		if (instance == null) {
			Context ctx = (Context)ServiceLocator.get(AppKeys.contextKey);
			SharedPreferences preference = ctx.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
			instance = new UpdatePreferences(preference);
		}
		return instance;
	}
	
	private UpdatePreferences(SharedPreferences preference) {
		super(preference);
	}
}

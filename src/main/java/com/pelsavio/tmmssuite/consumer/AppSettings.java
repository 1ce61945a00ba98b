/*
 * Provides one shared settings object backed by the private "share_preference" preferences file;
 * KeyImsi stores the SIM IMSI with a null default.
 */
package com.pelsavio.tmmssuite.consumer;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.setting.Settings;
import com.pelsavio.tmmssuite.core.sys.setting.StringSettingKey;

public class AppSettings extends Settings {
	private static AppSettings sSettings = null;

	private static final String SHARE_PREFERENCE = "share_preference";

	/**
	 * SIM card's imsi
	 */
	public static final StringSettingKey KeyImsi = new StringSettingKey(
			"SimIMSI", null);

	/**
	 * Built lazily on first call and synchronized so only one instance is made; the application
	 * context must already be stored in Global under AppKeys.KeyAppContext.
	 */
	public static synchronized AppSettings getInstance() {
		if (sSettings == null) {
			Context context = (Context) Global.get(AppKeys.KeyAppContext);
			SharedPreferences sp = context.getSharedPreferences(
					SHARE_PREFERENCE, Context.MODE_PRIVATE);

			sSettings = new AppSettings(sp);
		}

		return sSettings;
	}

	private AppSettings(SharedPreferences sp) {
		super(sp);
	}
}

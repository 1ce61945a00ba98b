package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.sys.preference.IntPreferenceKey;
import com.pelsavio.tmmssuite.core.sys.preference.PreferenceBase;

/**
 * Sort order of the anti-spam lists, kept as "SortType" in "callsms_preference". 0 is the default.
 */
public class SortType extends PreferenceBase {

	public static final IntPreferenceKey sortTypeKey = new IntPreferenceKey("SortType", 0);

	private static SortType instance = null;

	private SortType(Context context) {
		super(context.getSharedPreferences("callsms_preference", Context.MODE_PRIVATE));
	}

	public static synchronized SortType getInstance() {
		if (instance == null) {
			instance = new SortType((Context) ServiceLocator.get(AppKeys.CONTEXT));
		}
		return instance;
	}

	public void setSortType(int sortType) {
		set(sortTypeKey, Integer.valueOf(sortType));
	}
}

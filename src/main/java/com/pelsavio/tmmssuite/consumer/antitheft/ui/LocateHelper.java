package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

/**
 * The names the receivers and tasks use for locating; each call goes to the matching GetLocation
 * method, which does the work.
 */
public class LocateHelper {

	/**
	 * Locates with the MID and trigger event carried by the intent, and uploads each fix.
	 */
	public static void startLocate(Intent intent, Context context) {
		GetLocation.onHandleIntent(intent, context);
	}

	/**
	 * Reports a location without a fix, for example when locating is turned off.
	 */
	public static void reportLocation(NetworkJobManager jobManager, String mid,
			String provider, String trigger, boolean lastRequest) {
		GetLocation.uploadEmptyLocation(jobManager, mid, provider, trigger, lastRequest);
	}

	/**
	 * Locates and uploads with an empty MID, tagged with the trigger event code.
	 */
	public static void uploadLocation(Context context, String trigger) {
		GetLocation.uploadLocationInfo(context, trigger);
	}

	public static void trigger(Context context, String trigger) {
		uploadLocation(context, trigger);
	}
}

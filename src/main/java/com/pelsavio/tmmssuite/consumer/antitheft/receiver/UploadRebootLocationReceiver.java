/*
 * Uploads a location with event code ED005 once after a device restart. sendUploadRequest
 * broadcasts an explicit intent to this receiver. onReceive uses up the DEVICE_RESTARTED flag in
 * the service locator, clearing it before the action is checked, so at most one broadcast per
 * restart can lead to an upload, and only when the premium service is ready.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocateHelper;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class UploadRebootLocationReceiver extends BroadcastReceiver{

	public static String uploadAction = 
		"com.pelsavio.tmmssuite.consumer.antitheft.receiver.UploadRebootLocation";
	@Override
	public void onReceive(Context context, Intent intent) {
		// The locator is expected to hold a non-null Boolean for this key, since the value is
		// unboxed directly.
		boolean isSystemRestart = (Boolean)ServiceLocator.get(AppKeys.DEVICE_RESTARTED);
		Logger.log("Device restart : " + isSystemRestart);
		
		if (isSystemRestart) {
			// Cleared first, so a broadcast with another action, or one arriving while the premium
			// service is not ready, still uses up the restart flag.
			ServiceLocator.set(AppKeys.DEVICE_RESTARTED, Boolean.FALSE);
		
			if (context != null && intent != null && intent.getAction() != null) {
				String action = intent.getAction();
				if (action != null && action.equals(uploadAction)) {
					Logger.log("receive action: " + action);
					if (AntitheftState.isPremiumServiceReady()) {
						Logger.log("upload location data for phone restart");
						LocateHelper.uploadLocation(context, "ED005");
					}
				}
			}
		}
	}
	
	public static void sendUploadRequest(Context context) {
		// Sent with the explicit receiver class plus the action this receiver checks, with the
		// package name added as a category.
		Intent intent = new Intent();
		intent.setClass(context, UploadRebootLocationReceiver.class);
		intent.setAction(uploadAction);
		intent.addCategory(context.getPackageName());
		
		context.sendBroadcast(intent);
	}
}

/*
 * Receives the outcome of a device-info update for the edit-name activity: on success it stores
 * the new name, returns result 200 with the activity's own intent and finishes, and otherwise it
 * shows the error dialog.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateDeviceInfoReceiver extends BroadcastReceiver {
	final EditDeviceNameActivity activity;

	UpdateDeviceInfoReceiver(EditDeviceNameActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The progress dialog is closed first on every outcome; any exception from closing it is
		// swallowed, so the result is still handled.
		try {
			activity.dismissProgress();
		} catch (Exception ex) {
		}
		if (intent
				.getAction()
				.equals("com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ")) {
			activity.deviceInfo.setDeviceName(activity.newDeviceName);
			activity.setResult(200, activity.getIntent());
			activity.finish();
		} else {
			// Any other action shows the error dialog and keeps the activity open.
			activity.showDialog(EditDeviceNameActivity.DIALOG_ERROR);
		}
	}
}

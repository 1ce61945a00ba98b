package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Opens the emergency dialer and puts the lock screen behind it.
 */
class EmergencyCallHideTask extends AsyncTask<Void, Void, Void> {
	final LockScreenActivity activity;

	EmergencyCallHideTask(LockScreenActivity a) {
		activity = a;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
		if (activity.emergencyPackageName != null)
			intent.setPackage(activity.emergencyPackageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.hideKeyboard();
		try {
			activity.startActivity(intent);
			activity.moveTaskToBack(true);
		} catch (Exception e) {
			// no emergency dialer: the lock screen stays
			LockRunnable.uiHidden = false;
		}
	}
}

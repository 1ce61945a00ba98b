package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Result of a super key request sent from the lock screen.
 */
class LockScreenReceiver extends BroadcastReceiver {
	final LockScreenActivity activity;

	LockScreenReceiver(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideDialog();
		if ("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ".equals(intent.getAction()))
			Toast.makeText(activity, activity.getString(R.string.send_super_key_success),
					Toast.LENGTH_LONG).show();
		else
			Toast.makeText(activity, activity.getString(R.string.network_error_send_super_key),
					Toast.LENGTH_LONG).show();
	}
}

/*
 * Broadcast receiver that finishes the scream activity on the tmms.action.SCREAM_STOP action; any
 * other action, null included, is ignored.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreamStopReceiver extends BroadcastReceiver {
	final ScreamActivity activity;

	ScreamStopReceiver(ScreamActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("tmms.action.SCREAM_STOP".equals(intent.getAction()))
			activity.finish();
	}
}

package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Moves the lock screen away while a call rings or is active, and brings it back when the call
 * ends.
 */
class LockScreenPhoneListener extends PhoneStateListener {
	final LockScreenActivity activity;

	LockScreenPhoneListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (LockRunnable.uiHidden) {
				LockRunnable.uiHidden = false;
				Intent intent = new Intent(activity, LockScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			}
		} else if (!LockRunnable.uiHidden) {
			activity.hideUIForPhoneCall();
		}
	}
}

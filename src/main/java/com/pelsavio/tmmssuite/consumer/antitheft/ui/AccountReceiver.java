package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the sign-in prompt once an account was created or signed in; Login then opens the
 * anti-theft screen itself.
 */
class AccountReceiver extends BroadcastReceiver {
	final Login4AntiThief thief;

	AccountReceiver(Login4AntiThief a) {
		thief = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		thief.finish();
	}
}

/*
 * Click handler that opens the system add-account settings screen, started from the setup activity
 * passed in at construction.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.view.View;

class AddAccountClickListener implements View.OnClickListener {
	final SetupGoogleAccountActivity activity;

	AddAccountClickListener(SetupGoogleAccountActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("android.settings.ADD_ACCOUNT_SETTINGS");
		activity.startActivity(intent);
	}
}

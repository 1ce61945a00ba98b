package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;

/**
 * Opens the sign-in of lost device protection, shown while it still needs setting up.
 */
class LostDeviceClickListener implements View.OnClickListener {
	final ScanningResultActivity activity;

	LostDeviceClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Login4AntiThief.class));
	}
}

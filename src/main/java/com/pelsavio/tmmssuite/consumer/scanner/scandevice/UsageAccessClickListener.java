package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system screen where usage access is granted.
 */
class UsageAccessClickListener implements View.OnClickListener {
	final ScanningResultActivity activity;

	UsageAccessClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
	}
}

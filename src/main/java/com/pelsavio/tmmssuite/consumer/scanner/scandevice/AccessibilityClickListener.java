package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system accessibility settings, where the app's service is switched on.
 */
class AccessibilityClickListener implements View.OnClickListener {
	final ScanningResultActivity activity;

	AccessibilityClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
	}
}

package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;

/**
 * Opens the screen where the license is extended, from the summary shown to expired licenses.
 */
class ExtendLicenseClickListener implements View.OnClickListener {
	final ScanningResultActivity activity;

	ExtendLicenseClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ExtendProtection.class));
	}
}

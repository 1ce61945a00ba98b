package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens this app's system details page, where its other permissions are granted.
 */
class MorePermissionsClickListener implements View.OnClickListener {
	final ScanningResultActivity activity;

	MorePermissionsClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + activity.getPackageName())));
	}
}

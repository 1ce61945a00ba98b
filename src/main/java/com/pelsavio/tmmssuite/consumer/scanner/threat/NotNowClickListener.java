package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.view.View;

/**
 * Closes the first scan alert without scanning.
 */
class NotNowClickListener implements View.OnClickListener {
	final FirstScanAlert activity;

	NotNowClickListener(FirstScanAlert activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

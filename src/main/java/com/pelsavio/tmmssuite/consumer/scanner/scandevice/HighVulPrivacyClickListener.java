package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.view.View;

/**
 * Switches to the summary of the apps needing attention, and keeps it chosen (buyActivated) so
 * later refreshes stay on it.
 */
class HighVulPrivacyClickListener implements View.OnClickListener {
	final ScanningResultActivity activity;

	HighVulPrivacyClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.buyActivated = true;
		activity.showRiskResults();
	}
}

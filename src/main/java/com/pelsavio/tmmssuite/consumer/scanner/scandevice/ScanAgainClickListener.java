package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.scanner.ScanningActivity;

/**
 * The button reads "Done" after a clean, finished scan and then only closes the screen;
 * otherwise it reads "Scan again" and starts a new scan in place of this screen.
 */
class ScanAgainClickListener implements View.OnClickListener {
	final ScanningResultActivity activity;

	ScanAgainClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.getString(R.string.tips_done).contentEquals(activity.scanAgainButton.getText())) {
			ScanningActivity.manualScan = true;
			activity.startActivity(new Intent(activity, ScanningActivity.class));
		}
		activity.finish();
	}
}

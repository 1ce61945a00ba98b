package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.parentalControls.ParentalControlsActivity;

/**
 * Opens the parental controls screen, shown while that feature is off.
 */
class ParentalControlClickListener implements View.OnClickListener {
	final ScanningResultActivity activity;

	ParentalControlClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ParentalControlsActivity.class));
	}
}

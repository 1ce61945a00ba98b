package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.view.View;

/**
 * Closes the update result dialog.
 */
class ResultCloseListener implements View.OnClickListener {
	final UpdateResultDialog activity;

	ResultCloseListener(UpdateResultDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

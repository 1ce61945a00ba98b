/*
 * Closes the expired-billing dialog when cancel is tapped.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final BillingExpiredAlertActivity activity;

	CancelClickListener(BillingExpiredAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Click handler for the expired dialog's buy button, which opens a purchase screen and then closes
 * the dialog.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;

class BuyClickListener implements View.OnClickListener {
	final BillingExpiredAlertActivity activity;

	BuyClickListener(BillingExpiredAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent purchaseLink = null;
		// When AntiSpamConfig reports an active status, the activation-key entry screen opens;
		// otherwise the ExtendProtection screen opens.
		if (AntiSpamConfig.isStatusActive()) {
			purchaseLink = new Intent(this.activity, InputAKActivity.class);
		} else {
			purchaseLink = new Intent(this.activity, ExtendProtection.class);
		}
		this.activity.startActivity(purchaseLink);
		this.activity.finish();
	}
}

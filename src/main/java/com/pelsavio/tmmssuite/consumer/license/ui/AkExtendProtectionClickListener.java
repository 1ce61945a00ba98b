/*
 * Click handler that records an E2E success and dismisses the dialog, then opens ExtendProtection
 * only while anti-spam status is not active. With the status active, the dialog just closes and
 * InputAKActivity stays open.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.tracker.E2ETracker;

class AkExtendProtectionClickListener implements android.content.DialogInterface.OnClickListener {
	final InputAKActivity activity;

	AkExtendProtectionClickListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		E2ETracker.trackSuccess(activity.getApplicationContext(), null);
		dialogInterface.dismiss();
		if (!AntiSpamConfig.isStatusActive()) {
			Intent intent = new Intent(activity, com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection.class);
			activity.startActivity(intent);
		}
	}
}

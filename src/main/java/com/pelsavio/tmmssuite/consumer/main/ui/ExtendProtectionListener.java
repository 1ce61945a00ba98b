/*
 * Dialog button listener that reports success to E2ETracker and dismisses the dialog before
 * checking the anti-spam status. When anti-spam is active, the click ends once the dialog is gone.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.tracker.E2ETracker;

class ExtendProtectionListener implements DialogInterface.OnClickListener {
    ExtendProtectionListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		// Success is reported whether or not ExtendProtection is launched afterwards.
		E2ETracker.trackSuccess(activity.getApplicationContext(), null);
		dialog.dismiss();
		// offer extended protection while anti-spam is not active
		if (!AntiSpamConfig.isStatusActive()) {
			Intent intent = new Intent(activity, ExtendProtection.class);
			activity.startActivity(intent);
		}
	}
}

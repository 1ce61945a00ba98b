/*
 * Dialog button listener that dismisses the dialog and starts a license transfer with the
 * activity's auth key. It then reports success to E2ETracker and goes to the main page right after
 * starting the transfer.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class StartTransferListener implements DialogInterface.OnClickListener {
    StartTransferListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.networkJobManager.startTransferLicenseByAK(
					true, activity.authKey);
		E2ETracker.trackSuccess(activity.getApplicationContext(), null);
		activity.goToMainPage();
	}
}

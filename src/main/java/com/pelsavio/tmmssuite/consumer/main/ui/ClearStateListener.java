/*
 * Dialog button listener that sets E2ETracker back to step 'a', resets the switch-account
 * activity's state, and then dismisses the dialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class ClearStateListener implements DialogInterface.OnClickListener {
    ClearStateListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		E2ETracker.backToStep('a');
		activity.resetState();
		dialog.dismiss();
	}
}

/*
 * Dialog button listener that sets E2ETracker back to step 'x' before dismissing the dialog,
 * whichever button was pressed.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class DismissTrackListener implements DialogInterface.OnClickListener {
    DismissTrackListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		E2ETracker.backToStep('x');
		dialog.dismiss();
	}
}

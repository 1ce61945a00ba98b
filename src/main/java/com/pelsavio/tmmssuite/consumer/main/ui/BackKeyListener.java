/*
 * Dialog key listener. Back reports a back event to E2ETracker with the application context and
 * dismisses the dialog. It returns true for every key, so all key events stop here.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class BackKeyListener implements DialogInterface.OnKeyListener {
    BackKeyListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			E2ETracker.trackBack(activity.getApplicationContext());
			dialog.dismiss();
		}
		return true;
	}
}

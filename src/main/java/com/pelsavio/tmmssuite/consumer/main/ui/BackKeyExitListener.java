/*
 * Dialog key listener. Back sets E2ETracker back to step 'x' and dismisses the dialog. It returns
 * true for every key, so all key events stop here.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class BackKeyExitListener implements DialogInterface.OnKeyListener {
    BackKeyExitListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			E2ETracker.backToStep('x');
			dialog.dismiss();
		}
		return true;
	}
}

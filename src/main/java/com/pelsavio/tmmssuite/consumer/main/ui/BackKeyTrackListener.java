/*
 * Dialog key listener. Back sets E2ETracker back to step 'a' and dismisses the dialog. It returns
 * true for every key, so all key events stop here.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class BackKeyTrackListener implements DialogInterface.OnKeyListener {
    BackKeyTrackListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			E2ETracker.backToStep('a');
			dialog.dismiss();
		}
		return true;
	}
}

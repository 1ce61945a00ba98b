/*
 * Key listener for an InputAKActivity dialog: on the back key it rewinds the E2E tracker to the
 * activity's trackerSource step, dismisses the dialog and clears activity.dialog, and it consumes
 * every key by returning true.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class AkDialogKeyListener implements android.content.DialogInterface.OnKeyListener {
	final InputAKActivity activity;

	AkDialogKeyListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyevent) {
		// 4 is the back key
		if (i == 4) {
			E2ETracker.backToStep(activity.trackerSource);
			dialogInterface.dismiss();
			activity.dialog = null;
		}
		return true;
	}
}

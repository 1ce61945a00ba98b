/*
 * Dialog key handler that finishes the edit-name activity on key code 84 or 4 and reports those
 * keys as handled.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EditNameKeyListener implements DialogInterface.OnKeyListener {
	final EditDeviceNameActivity activity;

	EditNameKeyListener(EditDeviceNameActivity a) {
		activity = a;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		// The code is read from the event, not the keyCode parameter; any other key returns false
		// and is left to the dialog.
		if (event.getKeyCode() == 84 || event.getKeyCode() == 4) {
			activity.finish();
			ret = true;
		}
		return ret;
	}
}

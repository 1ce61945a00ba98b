/*
 * Dialog key handler that finishes the edit-name activity when key code 84 arrives.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EditNameBackKeyListener implements
		DialogInterface.OnKeyListener {
	final EditDeviceNameActivity activity;

	EditNameBackKeyListener(EditDeviceNameActivity a) {
		activity = a;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == 84)
			activity.finish();
		// Returning false leaves the key unconsumed, so the dialog's default handling still runs.
		return false;
	}
}

/*
 * Dialog button handler that only dismisses its dialog and leaves the edit-name activity running.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;

class EditNameCancelListener implements
		DialogInterface.OnClickListener {
	final EditDeviceNameActivity activity;

	EditNameCancelListener(EditDeviceNameActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

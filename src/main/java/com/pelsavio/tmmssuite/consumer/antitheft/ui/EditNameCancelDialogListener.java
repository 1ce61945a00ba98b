/*
 * Cancel handler that finishes the edit-name activity as soon as its dialog is cancelled, instead
 * of only closing the dialog.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;

class EditNameCancelDialogListener implements
		DialogInterface.OnCancelListener {
	final EditDeviceNameActivity activity;

	EditNameCancelDialogListener(EditDeviceNameActivity a) {
		activity = a;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}

package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the unable-to-contact dialog (275) does what its OK button does: closes the dialog and
 * the key page. Other keys are left to the dialog.
 */
class UnableContactKeyListener implements DialogInterface.OnKeyListener {
	final InputAKActivity activity;

	UnableContactKeyListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AkExitDialogClickListener(activity).onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
			return true;
		}
		return false;
	}
}

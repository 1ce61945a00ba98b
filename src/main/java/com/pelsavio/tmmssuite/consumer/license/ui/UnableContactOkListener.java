package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

/**
 * Closes the unable-to-contact dialog (1016); the key page stays open.
 */
class UnableContactOkListener implements DialogInterface.OnClickListener {
	final InputAKActivity activity;

	UnableContactOkListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}

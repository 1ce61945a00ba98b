/*
 * Closes the dialog when its button is clicked and changes nothing else.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final SmsFilterMethodDialogFragment fragment;

	DismissClickListener(SmsFilterMethodDialogFragment filterMethodDialog) {
		this.fragment = filterMethodDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

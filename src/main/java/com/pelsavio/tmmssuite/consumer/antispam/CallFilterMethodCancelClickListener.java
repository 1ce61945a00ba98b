/*
 * Cancel handler for the call filtering method dialog: it only dismisses the dialog, so the stored
 * filtering method stays as it was.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;

class CallFilterMethodCancelClickListener implements DialogInterface.OnClickListener {

	final CallFilterMethodDialogFragment fragment;

	CallFilterMethodCancelClickListener(
			CallFilterMethodDialogFragment callFilterMethodDialogFragment) {
		fragment = callFilterMethodDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

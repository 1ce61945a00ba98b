/*
 * Cancel handler for the call block action dialog: it only dismisses the dialog, so the stored
 * block action stays as it was.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;

class CallBlockCancelClickListener implements DialogInterface.OnClickListener {

	final CallBlockActionDialogFragment fragment;

	CallBlockCancelClickListener(
			CallBlockActionDialogFragment callBlockActionDialogFragment) {
		fragment = callBlockActionDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

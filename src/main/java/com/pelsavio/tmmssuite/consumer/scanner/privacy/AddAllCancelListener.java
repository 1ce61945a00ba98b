package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.DialogInterface;

/**
 * Declines "add all": only closes the confirmation.
 */
class AddAllCancelListener implements DialogInterface.OnClickListener {
	final PrivacyAddApprovalActivity activity;

	AddAllCancelListener(PrivacyAddApprovalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

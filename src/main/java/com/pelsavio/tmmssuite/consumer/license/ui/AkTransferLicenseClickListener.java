/*
 * Click handler that dismisses the dialog and opens TransferLicense, passing the static
 * InputAKActivity.pendingActivationKey as GK_KEY. The static key is reset to an empty string once
 * read, so a later transfer gets an empty key unless it is set again.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class AkTransferLicenseClickListener implements android.content.DialogInterface.OnClickListener {
	final InputAKActivity activity;

	AkTransferLicenseClickListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		Intent intent = new Intent();
		Log.d(InputAKActivity.TAG, (new StringBuilder()).append("GKWhenOverSeat is ").append(InputAKActivity.pendingActivationKey).toString());
		intent.putExtra("GK_KEY", InputAKActivity.pendingActivationKey);
		InputAKActivity.pendingActivationKey = "";
		intent.setClass(activity, com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense.class);
		activity.startActivity(intent);
	}
}

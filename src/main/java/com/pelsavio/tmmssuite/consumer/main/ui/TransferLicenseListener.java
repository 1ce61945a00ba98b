/*
 * Dialog button listener that dismisses the dialog and opens TransferLicense, passing the
 * activity's auth key in the "GK_KEY" extra.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

class TransferLicenseListener implements DialogInterface.OnClickListener {
    TransferLicenseListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("GK_KEY", activity.authKey);
		intent.setClass(activity, TransferLicense.class);
		activity.startActivity(intent);
	}
}

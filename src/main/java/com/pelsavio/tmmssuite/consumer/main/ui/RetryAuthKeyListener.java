/*
 * Dialog button listener that dismisses the dialog, restarts the auth-key request with the stored
 * account and password, and shows the wait dialog that AuthKeyResultReceiver later dismisses.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class RetryAuthKeyListener implements DialogInterface.OnClickListener {
    RetryAuthKeyListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.networkJobManager.startGetAuthKey(false, activity.account, activity.password, true);
		activity.showWaitDialog();
	}
}

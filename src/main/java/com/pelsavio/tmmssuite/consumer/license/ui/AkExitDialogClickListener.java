/*
 * Click handler that closes InputAKActivity; when the user is signed in neither really nor with a
 * fake account, it first starts a fake sign-in, then dismisses the dialog and finishes.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

class AkExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final InputAKActivity activity;

	AkExitDialogClickListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		if (!activity.jobManager.isLogin() && !activity.jobManager.isLoginWithFakeAccount()) {
			activity.jobManager.startFakeSignIn(false);
		}
		dialogInterface.dismiss();
		activity.finish();
	}
}

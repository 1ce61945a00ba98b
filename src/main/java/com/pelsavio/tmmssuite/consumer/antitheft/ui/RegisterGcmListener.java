/*
 * Dialog button handler that dismisses the dialog, marks the main screen dismissed and runs
 * prepareRegistration before starting GCM registration through the main screen's registrar.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;

class RegisterGcmListener implements DialogInterface.OnClickListener {
	final AntiTheftMain main;

	RegisterGcmListener(AntiTheftMain a) {
		main = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		main.dismissed = true;
		main.prepareRegistration();
		main.gcmRegistrar.startRegisterToGCM(false);
	}
}

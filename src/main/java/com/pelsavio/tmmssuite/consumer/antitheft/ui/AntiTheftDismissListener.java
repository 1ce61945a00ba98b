/*
 * Dialog button handler that closes the dialog, marks the main screen as dismissed, and then hands
 * off to AntiTheftMain.handleDismiss.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;

class AntiTheftDismissListener implements
		DialogInterface.OnClickListener {
	final AntiTheftMain main;

	AntiTheftDismissListener(AntiTheftMain a) {
		main = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		main.dismissed = true;
		AntiTheftMain.handleDismiss(main);
	}
}

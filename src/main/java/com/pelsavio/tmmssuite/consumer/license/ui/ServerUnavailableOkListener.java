package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

/**
 * Closes the server-unavailable dialog (264); the key page stays open for another try.
 */
class ServerUnavailableOkListener implements DialogInterface.OnClickListener {
	final InputAKActivity activity;

	ServerUnavailableOkListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}

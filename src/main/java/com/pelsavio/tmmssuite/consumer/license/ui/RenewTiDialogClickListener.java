/*
 * Button handler that finishes RenewTiSubscription whichever dialog button is pressed, since the
 * button index i is ignored.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

class RenewTiDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final RenewTiSubscription subscription;

	RenewTiDialogClickListener(RenewTiSubscription renewtisubscription) {
		subscription = renewtisubscription;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		subscription.finish();
	}
}

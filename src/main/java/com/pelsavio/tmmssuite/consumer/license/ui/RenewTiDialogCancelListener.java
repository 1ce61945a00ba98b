/*
 * Cancel listener that finishes RenewTiSubscription when the dialog it is attached to is
 * cancelled, behaving the same as RenewTiCancelListener.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

class RenewTiDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final RenewTiSubscription subscription;

	RenewTiDialogCancelListener(RenewTiSubscription renewtisubscription) {
		subscription = renewtisubscription;
	}

	public void onCancel(DialogInterface dialogInterface) {
		subscription.finish();
	}
}

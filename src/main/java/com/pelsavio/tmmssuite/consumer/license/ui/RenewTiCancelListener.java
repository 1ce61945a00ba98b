/*
 * Cancel listener that finishes the owning RenewTiSubscription activity whenever its dialog is
 * cancelled, such as by the back key.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

class RenewTiCancelListener implements android.content.DialogInterface.OnCancelListener {
	final RenewTiSubscription subscription;

	RenewTiCancelListener(RenewTiSubscription renewtisubscription) {
		subscription = renewtisubscription;
	}

	public void onCancel(DialogInterface dialogInterface) {
		subscription.finish();
	}
}

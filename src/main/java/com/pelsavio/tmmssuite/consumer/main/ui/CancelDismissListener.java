/*
 * Cancel listener that only dismisses the cancelled dialog. Cancelling triggers no other action or
 * tracking.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
    CancelDismissListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}

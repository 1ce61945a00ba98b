/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed. It changes
 * no other state.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    CloseDialogListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

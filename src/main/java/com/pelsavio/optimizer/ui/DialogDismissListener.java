/*
 * Dialog button handler that only dismisses the dialog. The activity passed in is stored but not
 * read by onClick.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final AutoSaverActivity activity;

    DialogDismissListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}
}

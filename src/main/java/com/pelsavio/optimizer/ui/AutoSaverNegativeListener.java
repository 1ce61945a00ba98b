/*
 * Handles a dialog's negative button by dismissing the dialog and changing no setting; it keeps
 * the owning activity reference.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class AutoSaverNegativeListener implements DialogInterface.OnClickListener {
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final AutoSaverActivity activity;

    AutoSaverNegativeListener(AutoSaverActivity activity) {
    	this.activity = activity;
    }
}

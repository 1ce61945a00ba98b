/*
 * Dialog button listener for the entry screen that dismisses the dialog and nothing else, whatever
 * the button index.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class NoopDismissListener implements DialogInterface.OnClickListener {
    NoopDismissListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	}
}

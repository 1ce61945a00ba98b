/*
 * Dialog button listener for the main entry screen that dismisses the dialog and does nothing
 * more.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class EntryDismissListener implements DialogInterface.OnClickListener {
    EntryDismissListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

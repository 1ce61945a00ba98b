/*
 * Dialog button listener that dismisses the dialog and then reports crash logs with code 102
 * through a new CrashLogStorage. This matches what the cancel path in CrashLogCancelListener
 * files.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;

class SupportToolConfirmListener implements DialogInterface.OnClickListener {
    SupportToolConfirmListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

        CrashLogStorage cls = new CrashLogStorage(entry);
        cls.report(102);
	}

}

/*
 * On cancel, it dismisses the dialog and then files a crash-log report with code 102 through a new
 * CrashLogStorage built on the entry activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;

class CrashLogCancelListener implements DialogInterface.OnCancelListener {
    CrashLogCancelListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();

        CrashLogStorage cls = new CrashLogStorage(entry);
        cls.report(102);
	}

}

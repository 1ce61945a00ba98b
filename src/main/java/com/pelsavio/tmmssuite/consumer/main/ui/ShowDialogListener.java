package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

class ShowDialogListener implements DialogInterface.OnClickListener {
    ShowDialogListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
        // The rate recommendation is suppressed from now on, before the feedback dialog opens.
        AppPreferences.setNeverShowRateRecommend(true);
	    entry.showDialog(TmmsSuiteComMainEntry.DIALOG_FEEDBACK);
	}
}

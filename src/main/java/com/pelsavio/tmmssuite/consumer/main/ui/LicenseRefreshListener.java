/*
 * Dialog button listener that dismisses the dialog, sets the never-show-rate-recommend preference
 * to true, and then refreshes the entry's main page controller.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

class LicenseRefreshListener implements DialogInterface.OnClickListener {
    LicenseRefreshListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPreferences.setNeverShowRateRecommend(true);
        entry.mainPageController.refresh();
    }
}

/*
 * When a support-tool dialog is cancelled, dismisses it and then calls cancel(100) on a new
 * CrashLogStorage built from SettingsActivity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;

class SupportToolCancelListener implements DialogInterface.OnCancelListener {
    final SettingsActivity activity;

    SupportToolCancelListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        new CrashLogStorage(activity).cancel(100);
    }
}

/*
 * On a support-tool dialog button click, dismisses the dialog and calls cancel(100) on a fresh
 * CrashLogStorage, the same as the cancel path.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;

class SupportToolClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SupportToolClickListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new CrashLogStorage(activity).cancel(100);
    }
}

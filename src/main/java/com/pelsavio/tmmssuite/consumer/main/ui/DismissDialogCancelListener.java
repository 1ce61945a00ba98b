/*
 * Dismisses a SettingsActivity dialog when it is cancelled, for example by Back or an outside
 * touch, and does nothing else.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class DismissDialogCancelListener implements DialogInterface.OnCancelListener {
    final SettingsActivity activity;

    DismissDialogCancelListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}

/*
 * Cancel listener for SettingsActivity dialogs; on cancel it only dismisses the dialog and changes
 * no other state.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class DismissDialogAltCancelListener implements DialogInterface.OnCancelListener {
    final SettingsActivity activity;

    DismissDialogAltCancelListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}

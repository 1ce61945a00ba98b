/*
 * A SettingsActivity dialog button listener that ignores the which argument and only dismisses the
 * dialog that was clicked.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class DismissDialogTertiaryClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    DismissDialogTertiaryClickListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

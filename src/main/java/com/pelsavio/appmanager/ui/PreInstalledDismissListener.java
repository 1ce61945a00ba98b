/*
 * Dialog button for the pre-installed apps screen that just dismisses the dialog, without using
 * the activity it holds.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class PreInstalledDismissListener implements DialogInterface.OnClickListener {
    final PreInstalledAppsActivity activity;

    PreInstalledDismissListener(PreInstalledAppsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Click handler for a PermissionAlertDialog button: when the dialog was resumed from settings it
 * stores the alert-window and usage-access preference, then passes the dialog to
 * PermissionTutorialActivity.confirmAlertDialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

class AlertWindowClickListener implements View.OnClickListener {

    final PermissionAlertDialog dialog;

    AlertWindowClickListener(PermissionAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.resumedFromSettings == true) {
            AppPreferences.setAlertWindowAndUsageAccess(true);
        }

        PermissionTutorialActivity.confirmAlertDialog(this.dialog);
    }
}

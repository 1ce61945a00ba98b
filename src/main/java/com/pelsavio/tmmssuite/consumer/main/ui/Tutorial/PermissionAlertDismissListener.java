/*
 * Click handler for a PermissionAlertDialog's dismiss button; it passes the dialog to
 * PermissionTutorialActivity.dismissAlertDialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class PermissionAlertDismissListener implements View.OnClickListener {

    final PermissionAlertDialog dialog;

    PermissionAlertDismissListener(PermissionAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PermissionTutorialActivity.dismissAlertDialog(this.dialog);
    }
}

/*
 * Click handler for a PermissionAlertDialog's action button; it passes the dialog to
 * PermissionTutorialActivity.handleAlertAction.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class PermissionAlertActionListener implements View.OnClickListener {

    final PermissionAlertDialog dialog;

    PermissionAlertActionListener(PermissionAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PermissionTutorialActivity.handleAlertAction(this.dialog);
    }
}

package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class PermissionAlertTimedListener implements View.OnClickListener {

    final PermissionAlertDialog dialog;

    PermissionAlertTimedListener(PermissionAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reschedules the alert with a delay of 15 instead of acting on it now.
        PermissionTutorialActivity.showAlertDialogAfterDelay(this.dialog, 15);
    }
}

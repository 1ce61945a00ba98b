package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class PermissionAlertTimedListener implements View.OnClickListener {

    final PermissionAlertDialog dialog;

    PermissionAlertTimedListener(PermissionAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 15 = 1+2+4+8: the four basic permissions, whose tutorial opens before the alert shows again.
        PermissionTutorialActivity.showAlertDialogAfterDelay(this.dialog, 15);
    }
}

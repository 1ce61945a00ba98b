package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * OK, shown once every permission is granted, closes the dialog.
 */
class PermissionOkClickListener implements View.OnClickListener {

    final PermissionsDialogActivity activity;

    PermissionOkClickListener(PermissionsDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

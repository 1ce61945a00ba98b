package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.os.Handler;
import android.os.Message;

/**
 * Any message re-reads the permission states and redraws the rows.
 */
class PermissionsHandler extends Handler {

    final PermissionsDialogActivity activity;

    PermissionsHandler(PermissionsDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing() || activity.permissionAdapter == null) {
            return;
        }
        activity.refreshPermissionStates();
        activity.permissionAdapter.notifyDataSetChanged();
    }
}

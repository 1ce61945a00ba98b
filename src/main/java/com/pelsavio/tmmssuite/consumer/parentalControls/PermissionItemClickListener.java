package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

/**
 * A row not yet granted opens the tutorial for that permission; granted rows do nothing.
 */
class PermissionItemClickListener implements AdapterView.OnItemClickListener {

    final PermissionsDialogActivity activity;

    PermissionItemClickListener(PermissionsDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PermissionItem item = activity.permissions.get(position);
        if (item.state == GrantState.GRANTED) {
            return;
        }
        if (item.type == PermissionType.ALTER_WINDOW) {
            PermissionTutorialActivity.startWithOverlay(activity);
        } else {
            PermissionTutorialActivity.startWithUsageAccess(activity);
        }
    }
}

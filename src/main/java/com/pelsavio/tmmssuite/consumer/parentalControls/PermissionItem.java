package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * One row of the permissions dialog: the permission, its label and whether it is granted.
 */
class PermissionItem {

    final PermissionType type;
    final String name;
    GrantState state;

    PermissionItem(Context context, PermissionType type, GrantState state) {
        this.type = type;
        this.state = state;
        this.name = context.getString(type == PermissionType.ALTER_WINDOW
                ? R.string.permission_alter_window : R.string.permission_usage_access);
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * Permissions listed by PermissionsDialogActivity: drawing over other apps, and usage access.
 */
enum PermissionType {
    ALTER_WINDOW,
    USAGE_ACCESS
}

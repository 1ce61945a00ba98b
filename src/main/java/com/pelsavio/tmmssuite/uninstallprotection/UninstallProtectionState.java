package com.pelsavio.tmmssuite.uninstallprotection;

import android.content.Context;

import com.pelsavio.tmmssuite.deviceadmin.AdminManager;
import com.pelsavio.tmmssuite.util.PermissionUtil;

/**
 * Step reached in the uninstall protection flow, kept across the screens it opens: 0 none,
 * 1 login opened, 2 permission request opened, 3 admin prompt opened, 4 admin activated,
 * 5 protection removed. getState/setState and getStatus/setStatus are the same value.
 */
public class UninstallProtectionState {

    private static int state = 0;

    public static synchronized int getState() {
        return state;
    }

    public static synchronized void setState(int newState) {
        state = newState;
    }

    public static int getStatus() {
        return getState();
    }

    public static void setStatus(int newStatus) {
        setState(newStatus);
    }

    /**
     * Status shown on the screens: 0 admin not active; 1 admin active but the overlay or usage
     * access permission is missing; 2 protected.
     * With ignorePermissions the permission check is skipped.
     */
    public static int getStatus(Context context, boolean ignorePermissions) {
        if (!AdminManager.isAdminActive(context)) {
            return 0;
        }
        if (!ignorePermissions && !(PermissionUtil.isAlertWindowGranted(context)
                && PermissionUtil.isUsageAccessGranted(context))) {
            return 1;
        }
        return 2;
    }
}

package com.pelsavio.tmmssuite.util;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.wtp.browseroper.WTPService;

/**
 * Permission checks of app lock, parental controls and the scan result page, in the terms of
 * PermissionHelper.
 */
public class PermissionUtil {

    public static boolean canDrawOverlays(Context context) {
        return PermissionHelper.canDrawOverlays(context);
    }

    public static boolean isAlertWindowGranted(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean hasUsageAccess(Context context) {
        return PermissionHelper.hasUsageStatsPermission(context);
    }

    /** Checked against the application Context. */
    public static boolean hasUsageAccess() {
        return hasUsageAccess((Context) ServiceLocator.get(AppKeys.APP_CONTEXT));
    }

    public static boolean isUsageAccessGranted(Context context) {
        return hasUsageAccess(context);
    }

    /** True while the accessibility service (WTPService) runs. */
    public static boolean isAccessibilityEnabled() {
        return WTPService.isServiceRunning();
    }

    /** Web threat protection can work: before Marshmallow always, later with its service on. */
    public static boolean isGranted() {
        return PermissionHelper.isWtpReady();
    }

    /** The runtime permissions (phone, storage, location, contacts). */
    public static boolean hasPermissions(Context context) {
        return PermissionHelper.hasBasicPermissions(context);
    }

    public static boolean hasOtherPermissions(Context context) {
        return hasPermissions(context);
    }

    /** The special permissions app lock needs on top: drawing over apps and usage access. */
    public static boolean hasExtraPermissions(Context context) {
        return PermissionHelper.isAppBlockGranted(context);
    }
}

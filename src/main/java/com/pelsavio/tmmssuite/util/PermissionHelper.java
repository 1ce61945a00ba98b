/*
 * Reports whether the app holds runtime permissions and special accesses, and opens the system
 * screens where the user grants them. Plain permissions are checked through
 * Context.checkPermission for this process and uid. Usage access goes through AppOpsManager,
 * overlay drawing through Settings.canDrawOverlays, and web protection readiness through
 * WTPService. On releases older than each feature, those checks report true. The open* methods
 * catch any failure to start a settings screen and log it through Logger instead of throwing.
 */
package com.pelsavio.tmmssuite.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
// (r7 has no ContextCompat: hasPermission calls the platform Context.checkPermission)

import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.wtp.browseroper.WTPService;

public class PermissionHelper {

    public static void requestPermissions(@NonNull final Activity activity, @NonNull final String[] permissions, final int requestCode) {
        for (String permission : permissions) {
            AppPreferences.markPermissionGranted(permission);
        }
        // The platform delivers the outcome to the activity's onRequestPermissionsResult with this
        // requestCode.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Before Marshmallow this returns true; from then on it depends on WTPService reporting its
     * service as running.
     */
    public static boolean isWtpReady() {
        if (WTPService.isMarshmallowOrLater()) {
            return WTPService.isServiceRunning();
        }
        return true;
    }

    public static boolean shouldShowRationale(final Activity activity, @NonNull final String permission) {
    	return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Checks if TMMS has access to view applications statistics
     *
     * @return true if TMMS has access; false - no access
     */
    @SuppressLint("NewApi")
    public static boolean hasUsageStatsPermission(Context context) {
        boolean granted = false;

        // The usage-stats app-op exists from Lollipop on; before that the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
                // MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT give false.
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            granted = true;
        }

        return granted;
    }

    public static boolean hasPermission(Context context, @NonNull final String permission) {
    	// Using this process's pid and uid makes the answer the app's own grant state.
    	return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks the same four permissions as hasBasicPermissions plus overlay drawing, and all five
     * must hold. Each check runs even after an earlier one fails.
     */
    public static boolean hasAllPermissions(Context context) {
        boolean callPhone = hasPermission(context, Manifest.permission.CALL_PHONE);
        boolean writeExternal = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean accessLoc = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean readLoc = hasPermission(context, Manifest.permission.READ_CONTACTS);
        boolean debugEnable = canDrawOverlays(context);
        return callPhone && writeExternal && accessLoc && readLoc && debugEnable;
    }

    public static boolean hasBasicPermissions(Context context) {
        boolean callPhone = hasPermission(context, Manifest.permission.CALL_PHONE);
        boolean writeExternal = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean accessLoc = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean readLoc = hasPermission(context, Manifest.permission.READ_CONTACTS);
        return callPhone && writeExternal && accessLoc && readLoc;
    }

    /**
     * Settings.canDrawOverlays exists only from API 23; below that this method returns true.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    /**
     * The package: URI points the overlay screen at this app's entry. A missing activity, or any
     * other exception, is logged rather than thrown.
     */
    public static void openOverlaySettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError("go to setting exception: " + "android.settings.action.MANAGE_OVERLAY_PERMISSION");
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's details page, where the user can change its runtime permissions.
     */
    public static void openAppDetailsSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError("go to setting exception: " + "android.settings.APPLICATION_DETAILS_SETTINGS");
            e.printStackTrace();
        }
    }

    public static void openAccessibilitySettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError("go to setting exception: " + "android.settings.ACCESSIBILITY_SETTINGS");
            e.printStackTrace();
        }
    }

    /**
     * This screen is where the user grants the usage-stats app-op that hasUsageStatsPermission
     * checks.
     */
    @SuppressLint("NewApi")
    public static void openUsageAccessSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError("go to setting exception: " + "android.settings.USAGE_ACCESS_SETTINGS");
            e.printStackTrace();
        }
    }

    public static boolean isGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public static boolean isWtpGranted() {
        return isWtpReady();
    }

    /** App blocking needs both drawing over apps and usage access. */
    public static boolean isAppBlockGranted(Context context) {
        return canDrawOverlays(context) && hasUsageStatsPermission(context);
    }

    public static boolean hasLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * SubscriberIdProvider.getSubscriberId returns null unless this check passes.
     */
    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }
}

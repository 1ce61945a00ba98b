package com.pelsavio.tmmssuite.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.pelsavio.tmmssuite.service.ServiceConfig;

/**
 * Utility class for detecting google account status on the device
 *
 */

public class GoogleAccountUtil {

    // Log.
    public static final String logTag = ServiceConfig.makeLogTag(GoogleAccountUtil.class);

    /**
     * Get list of all Google Accounts on the device
     */
    public static Account[] getGoogleAccounts(Context context) {

        // Make sure the applicationContext is used
        context = context.getApplicationContext();

        final Account[] accounts = AccountManager.get(context).getAccountsByType(
                "com.google");
        return accounts;
    }

    /**
     * Check if there is any Google account on the device
     */
    public static boolean hasGoogleAccount(Context context) {
        // Without GET_ACCOUNTS the method returns false without querying, so callers cannot tell a
        // missing permission from having no account.
        if (PermissionHelper.hasPermission(context, Manifest.permission.GET_ACCOUNTS)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");

            if (accounts != null && accounts.length >= 1) {
                return true;
            }
        }

        // No Permission or can't find account
        Log.d(logTag, "no goolge account");
        return false;
    }

    /**
     * Returns false from Android 4.1 on. On Android 4.0.x it returns true unless the
     * release string has the form X.X.X with a third part starting with a digit of 4 or more.
     * Older versions always return true.
     */
    public static boolean isOldAndroid(Context context){
        boolean isOld = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            isOld = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            String version = Build.VERSION.RELEASE; // Have version in format X.X.X-OEM-DETAIL-CUSTOM
            Log.d(logTag, "version string is " + version);

            // Check if version string can be split if it is in predicted format X.X.X
            String[] subVersions = version.split("\\.");
            // Only releases that split into exactly three parts are examined. "4.0.3" is old
            // because 3 < 4, "4.0.4-OEM" gives 4 and is not old, and "4.0" keeps true.
            if (subVersions.length == 3){
                try{
                    // Only the first character of the third part is parsed. A non-digit there
                    // throws NumberFormatException, which leaves isOld true.
                    int buidlVersion = Integer.parseInt(subVersions[2].substring(0,1));
                    isOld = buidlVersion < 4;
                }catch(NumberFormatException exception){
                    // Do nothing, and we will skip this check
                }
            }
        }
        return isOld;
    }
}

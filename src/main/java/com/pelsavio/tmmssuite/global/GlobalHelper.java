package com.pelsavio.tmmssuite.global;

import android.content.Context;

import com.pelsavio.tmmssuite.antimalware.scan.ScanResultDb;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

/**
 * Process-wide answers for the scan screens: the malware found so far, and whether a permission
 * was asked for before. init keeps the application context that the count uses.
 */
public class GlobalHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getMalwareCnt() {
        return ScanResultDb.getInstance(appContext).count();
    }

    public static boolean isPermissionGranted(String permission) {
        return AppPreferences.isPermissionGranted(permission);
    }
}

package com.pelsavio.tmmssuite.cleaner;

import android.content.Context;

import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.main.ui.AppDataCleaner;
import com.pelsavio.tmmssuite.featurelocker.FeatureLockerException;

import java.io.File;

/**
 * Cleans up what protection leaves behind once it no longer applies: after a lapsed licence, an
 * unlock that came from an uninstall attempt, or a SIM change that leads to a wipe.
 */
public class DataCleaner {

    /**
     * Drops uninstall protection and reports whether this app is still an active device
     * administrator, which a full wipe through DevicePolicyManager needs.
     */
    public static boolean clean(Context context) {
        com.pelsavio.tmmssuite.protection.DataCleaner.clearUninstallProtection(context);
        try {
            return AntitheftState.isDeviceAdminActive();
        } catch (FeatureLockerException e) {
            return false;
        }
    }

    /**
     * True while the app keeps any data of its own.
     */
    public static boolean needsCleanup(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        String[] names = dataDir == null ? null : dataDir.list();
        return names != null && names.length > 0;
    }

    /**
     * Clears all of the app's data, leaving the main screen closed.
     */
    public static void cleanup(Context context) {
        AppDataCleaner.clearAppData(context, false);
    }
}

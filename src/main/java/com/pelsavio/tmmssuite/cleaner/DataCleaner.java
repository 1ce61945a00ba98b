package com.pelsavio.tmmssuite.cleaner;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.main.ui.AppDataCleaner;
import com.pelsavio.tmmssuite.featurelocker.FeatureLockerException;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

import java.io.File;

/**
 * Cleans up what protection leaves behind once it no longer applies: after a lapsed licence, an
 * unlock that came from an uninstall attempt, or a SIM change that leads to a wipe. It also keeps
 * the uninstall protection flag and the remote wipe choice (full or partial) that clean-up reads.
 */
public class DataCleaner {
    private static final String PREF_FILE = "remote_wipe";
    private static final String KEY_PARTIAL_WIPE = "partial_wipe";

    /**
     * Drops uninstall protection and reports whether a full wipe through DevicePolicyManager
     * applies: the user chose full wipe and this app is still an active device administrator.
     */
    public static boolean clean(Context context) {
        clearUninstallProtection(context);
        try {
            return !isPartialWipe(context) && AntitheftState.isDeviceAdminActive();
        } catch (FeatureLockerException e) {
            return false;
        }
    }

    /**
     * True while the app keeps any data of its own.
     */
    public static boolean needsCleanup(Context context) {
        String dataPath = context.getApplicationInfo().dataDir;
        File dataDir = dataPath == null ? null : new File(dataPath);
        String[] names = dataDir == null ? null : dataDir.list();
        return names != null && names.length > 0;
    }

    /**
     * Clears all of the app's data, leaving the main screen closed.
     */
    public static void cleanup(Context context) {
        AppDataCleaner.clearAppData(context, false);
    }

    /**
     * Uninstall protection: when on, uninstalling asks for the password first. The flag is
     * WtpSettings.protectionEnabledKey, the one UninstallCheckWrapper reads.
     */
    public static boolean isUninstallProtected(Context context) {
        return ((Boolean) WtpSettings.getInstance().get(WtpSettings.protectionEnabledKey)).booleanValue();
    }

    public static boolean isUninstallProtectionEnabled(Context context) {
        return isUninstallProtected(context);
    }

    public static void enableUninstallProtection(Context context) {
        WtpSettings.getInstance().set(WtpSettings.protectionEnabledKey, true);
    }

    public static void disableUninstallProtection(Context context) {
        WtpSettings.getInstance().set(WtpSettings.protectionEnabledKey, false);
    }

    public static void clearUninstallProtection(Context context) {
        disableUninstallProtection(context);
    }

    private static SharedPreferences wipePrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Which remote wipe the user chose: full (the default) or partial.
     */
    public static boolean isPartialWipe(Context context) {
        return wipePrefs(context).getBoolean(KEY_PARTIAL_WIPE, false);
    }

    public static void setPartialWipe(Context context) {
        wipePrefs(context).edit().putBoolean(KEY_PARTIAL_WIPE, true).commit();
    }

    public static void setFullWipe(Context context) {
        wipePrefs(context).edit().putBoolean(KEY_PARTIAL_WIPE, false).commit();
    }
}

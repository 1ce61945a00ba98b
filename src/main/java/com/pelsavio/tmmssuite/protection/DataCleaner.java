package com.pelsavio.tmmssuite.protection;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

/**
 * Uninstall protection: when on, uninstalling (and the data clean-up before it) asks for the
 * password first. The flag is WtpSettings.protectionEnabledKey, the one UninstallCheckWrapper reads.
 * The context is not needed: the settings use the application context.
 */
public class DataCleaner {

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
}

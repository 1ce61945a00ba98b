package com.pelsavio.tmmssuite.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

/**
 * Static facade over the private "share_preference" file for the parental controls, uninstall
 * protection and scan result pages. Without init or load, the application context registered in
 * ServiceLocator is used on first access. Setters commit at once.
 */
public class AppSettings {
    private static final String KEY_SORT_MODE = "app_lock_sort_mode";
    private static final String KEY_APP_LOCK_ENABLED = "app_lock_enabled";
    private static final String KEY_SETTINGS_HINT_SHOWN = "app_lock_settings_hint_shown";
    private static final String KEY_LOCK_TYPE = "app_lock_type";
    private static final String KEY_LOCK_PASSWORD = "app_lock_password";
    private static final String KEY_LOCK_HINT_COUNT = "app_lock_hint_count";
    private static final String KEY_SELF_PROTECTION_SHOWING = "self_protection_showing";
    private static final String KEY_SHOW_PERMISSIONS_DIALOG = "show_permissions_dialog";
    private static final String KEY_WEBSITE_FILTER_HINT_SHOWN = "website_filter_hint_shown";
    private static final String KEY_UNINSTALL_PROTECTION_DISABLED = "uninstall_protection_disabled";
    private static final String KEY_UNINSTALL_PROTECTION_CHANGED = "uninstall_protection_changed";
    private static final String KEY_UNINSTALL_PENDING = "uninstall_protection_pending";
    private static final String KEY_PC_STATE_SAVED = "pc_state_saved";
    private static final String KEY_WTP_LOCKED = "wtp_locked";
    private static final String KEY_RESULT_NOTIFICATION_PENDING = "result_notification_pending";
    private static final String KEY_MALWARE_CHECKED_COUNT = "malware_checked_count";
    private static final String KEY_PRIVACY_CHECKED_COUNT = "privacy_checked_count";
    private static final String KEY_VULNERABILITY_CHECKED_COUNT = "vulnerability_checked_count";
    private static final String KEY_THREAT_COUNT = "result_threat_count";
    private static final String KEY_FILE_SCAN_ENABLED = "file_scan_enabled";
    private static final String KEY_SCAN_ALERT_PENDING = "scan_alert_pending";
    // Shared with AppPreferences, which reads and writes the same entries.
    private static final String KEY_RESULT_VIEW_COUNT = "open_scan_result_page_count";
    private static final String KEY_SCAN_TYPE = "last_scan_type";
    private static final String KEY_HELP_IMPROVE_TMMS = "help_improve_tmms";
    private static final String KEY_PROTECTION_ACTIVE = "uninstall_protection_active";
    private static final String KEY_PROTECTION_LOCKED = "uninstall_protection_locked";
    private static final String KEY_REMOTE_WIPE_ENABLED = "remote_wipe_enabled";

    private static SharedPreferences prefs = null;

    private AppSettings() {
    }

    public static synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("share_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * Same as init: binds to the given context's application.
     */
    public static void load(Context context) {
        init(context);
    }

    private static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            init((Context) ServiceLocator.get(AppKeys.APP_CONTEXT));
        }
        return prefs;
    }

    private static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    private static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * Whether usage tracking is allowed: the "help improve" choice that AppPreferences stores,
     * true until the user turns it off.
     */
    public static boolean getTrackingConfig() {
        return getBoolean(KEY_HELP_IMPROVE_TMMS, true);
    }

    public static int getSortMode() {
        return getInt(KEY_SORT_MODE, 1);
    }

    public static void setSortMode(int mode) {
        putInt(KEY_SORT_MODE, mode);
    }

    public static boolean isAppLockEnabled() {
        return getBoolean(KEY_APP_LOCK_ENABLED, false);
    }

    public static void setAppLockEnabled(boolean enabled) {
        putBoolean(KEY_APP_LOCK_ENABLED, enabled);
    }

    /**
     * Parental controls count as enabled while app lock is on.
     */
    public static boolean isParentalControlEnabled() {
        return isAppLockEnabled();
    }

    public static boolean isSettingsHintShown() {
        return getBoolean(KEY_SETTINGS_HINT_SHOWN, false);
    }

    public static void setSettingsHintShown(boolean shown) {
        putBoolean(KEY_SETTINGS_HINT_SHOWN, shown);
    }

    /**
     * 1 pattern, 2 pin code.
     */
    public static void setLockType(int type) {
        putInt(KEY_LOCK_TYPE, type);
    }

    public static void setLockPassword(String password) {
        prefs().edit().putString(KEY_LOCK_PASSWORD, password).commit();
    }

    /**
     * The stored lock password, or null while no lock has been set up.
     */
    public static String getSavedLockSetting() {
        return prefs().getString(KEY_LOCK_PASSWORD, null);
    }

    public static int getLockHintCount() {
        return getInt(KEY_LOCK_HINT_COUNT, 0);
    }

    public static void setLockHintCount(int count) {
        putInt(KEY_LOCK_HINT_COUNT, count);
    }

    public static boolean isSelfProtectionShowing() {
        return getBoolean(KEY_SELF_PROTECTION_SHOWING, false);
    }

    public static void setSelfProtectionShowing(boolean showing) {
        putBoolean(KEY_SELF_PROTECTION_SHOWING, showing);
    }

    public static void setShowPermissionsDialog(boolean show) {
        putBoolean(KEY_SHOW_PERMISSIONS_DIALOG, show);
    }

    /**
     * True once setHintShown(true) has been called.
     */
    public static boolean isHintDismissed() {
        return getBoolean(KEY_WEBSITE_FILTER_HINT_SHOWN, false);
    }

    public static void setHintShown(boolean shown) {
        putBoolean(KEY_WEBSITE_FILTER_HINT_SHOWN, shown);
    }

    public static void markUninstallProtectionDisabled(boolean disabled) {
        putBoolean(KEY_UNINSTALL_PROTECTION_DISABLED, disabled);
    }

    public static void markUninstallProtectionChanged(boolean changed) {
        putBoolean(KEY_UNINSTALL_PROTECTION_CHANGED, changed);
    }

    /**
     * Records that uninstall protection was turned on: no longer disabled, and changed.
     */
    public static void updateUninstallProtection(Context context) {
        load(context);
        markUninstallProtectionDisabled(false);
        markUninstallProtectionChanged(true);
    }

    public static boolean isUninstallPending() {
        return getBoolean(KEY_UNINSTALL_PENDING, false);
    }

    public static void setUninstallPending(boolean pending) {
        putBoolean(KEY_UNINSTALL_PENDING, pending);
    }

    public static boolean isPcStateSaved() {
        return getBoolean(KEY_PC_STATE_SAVED, false);
    }

    public static void setPcStateSaved(boolean saved) {
        putBoolean(KEY_PC_STATE_SAVED, saved);
    }

    public static boolean isWtpLocked() {
        return getBoolean(KEY_WTP_LOCKED, false);
    }

    public static void setWtpLocked(boolean locked) {
        putBoolean(KEY_WTP_LOCKED, locked);
    }

    public static void setResultNotificationPending(boolean pending) {
        putBoolean(KEY_RESULT_NOTIFICATION_PENDING, pending);
    }

    public static void setMalwareCheckedCount(int count) {
        putInt(KEY_MALWARE_CHECKED_COUNT, count);
    }

    public static void setPrivacyCheckedCount(int count) {
        putInt(KEY_PRIVACY_CHECKED_COUNT, count);
    }

    public static int getMalwareCheckedCount() {
        return getInt(KEY_MALWARE_CHECKED_COUNT, 0);
    }

    public static int getPrivacyCheckedCount() {
        return getInt(KEY_PRIVACY_CHECKED_COUNT, 0);
    }

    public static int getVulnerabilityCheckedCount() {
        return getInt(KEY_VULNERABILITY_CHECKED_COUNT, 0);
    }

    public static int getThreatCount() {
        return getInt(KEY_THREAT_COUNT, 0);
    }

    public static void setThreatCount(int count) {
        putInt(KEY_THREAT_COUNT, count);
    }

    public static boolean isFileScanEnabled() {
        return getBoolean(KEY_FILE_SCAN_ENABLED, false);
    }

    public static boolean isScanAlertPending() {
        return getBoolean(KEY_SCAN_ALERT_PENDING, false);
    }

    public static void setScanAlertPending(boolean pending) {
        putBoolean(KEY_SCAN_ALERT_PENDING, pending);
    }

    public static int getResultViewCount() {
        return getInt(KEY_RESULT_VIEW_COUNT, 0);
    }

    public static void setResultViewCount(int count) {
        putInt(KEY_RESULT_VIEW_COUNT, count);
    }

    /**
     * Bit flags of the last scan: 1 malware, 2 privacy, 4 vulnerability.
     */
    public static int getScanType() {
        return getInt(KEY_SCAN_TYPE, 0);
    }

    public static void setScanType(int type) {
        putInt(KEY_SCAN_TYPE, type);
    }

    public static void setProtectionActive(boolean active) {
        putBoolean(KEY_PROTECTION_ACTIVE, active);
    }

    public static void setProtectionLocked(boolean locked) {
        putBoolean(KEY_PROTECTION_LOCKED, locked);
    }

    public static boolean isRemoteWipeEnabled() {
        return getBoolean(KEY_REMOTE_WIPE_ENABLED, false);
    }

    public static void setRemoteWipeEnabled(boolean enabled) {
        putBoolean(KEY_REMOTE_WIPE_ENABLED, enabled);
    }
}

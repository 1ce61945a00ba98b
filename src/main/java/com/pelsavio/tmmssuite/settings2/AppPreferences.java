/*
 * Keeps the app's persisted flags, counters, timestamps and strings in one private
 * SharedPreferences file named "share_preference", reached only through static methods on this
 * class. init must run first: it stores the Context and opens the file into two static fields that
 * the accessors read, so a call before it dereferences a null prefs. Each write opens an editor,
 * puts its value and calls commit(), which saves synchronously on the calling thread. Permission
 * flags are keyed by the permission's group when PackageManager reports one. A set of alias
 * methods forwards to the primary getters and setters, sharing their keys and defaults.
 */
package com.pelsavio.tmmssuite.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.encrypt.Crypto;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.Date;

public class AppPreferences {
    /**
     * Keys held in these constants are shared by a getter and setter pair; many other keys are
     * written inline as string literals, so renaming any key means changing every read and write
     * site, and values stored under the old name are no longer found.
     */
    private static final String KEY_IS_FIRST_USE = "is_first_use";
    private static final String KEY_IS_APP_MAN_FIRST_USE = "is_app_man_first_use";

    /**
     * Scan counts and statuses are stored as int and their times as long; the getters return 0 for
     * each when the key has never been written.
     */
    private static final String KEY_LAST_THREAT_SCAN_NUM = "last_threat_scan_num";
    private static final String KEY_LAST_PRIVACY_SCAN_NUM = "last_privacy_scan_num";
    private static final String KEY_LAST_THREAT_SCAN_STATUS = "last_threat_status";
    private static final String KEY_LAST_PRIVACY_SCAN_STATUS = "last_privacy_status";
    private static final String KEY_LAST_THREAT_SCAN_TIME = "last_threat_scan_time";
    private static final String KEY_LAST_PRIVACY_SCAN_TIME = "last_privacy_scan_time";
    private static final String KEY_LAST_FACEBOOK_SCAN_TIME = "last_facebook_scan_time";
    private static final String KEY_LAST_SCAN_TYPE = "last_scan_type";
    private static final String KEY_SCAN_RECORD_START_TIME = "scan_record_start_time";
    private static final String KEY_LAUNCH_TIME = "launch_time";
    private static final String KEY_NEVER_SHOW_RATE_RECOMMEND = "never_show_rate_recommend";
    private static final String KEY_TMMS_CRASHED = "tmms_crashed";  //Flag for TMMS crash
    private static final String KEY_LOCATION_ENABLED = "location_enabled";  //Location available or not
    /**
     * Read by getNextGpsCheckTime with -1, not 0, as the unset default.
     */
    private static final String KEY_NEXT_GPS_CHECK_TIME = "next_gps_check_time";
    private static final String KEY_IS_SCANNING = "is_scanning";
    private static final String KEY_MPA_STARTED = "mpa_started"; //for MPA
    private static final String KEY_INPUT_AK = "input_ak";
    private static final String KEY_HELP_IMPROVE_TMMS = "help_improve_tmms";
    private static final String KEY_HAS_CHECK_NOTIFICATION = "has_check_notification";
    private static final String KEY_EMAIL_EDIT_STATE = "is_email_edit_state";
    private static final String KEY_FAKE_EMAIL_EDIT_STATE = "is_fake_email_edit_state";
    private static final String KEY_NEED_CHECK_STORAGE_PERMISSION = "need_check_storage_permission";
    private static final String KEY_FIRST_LOGON_TIME = "first_log_on_time";
    private static final String KEY_OPTIMIZER_HISTORY_CLEAN = "optimizer_history_clean";
    private static final String KEY_OPTIMIZER_HISTORY_FIRST_CLEAN_TIME = "optimizer_history_first_clean_time";
    private static final String KEY_OPEN_SCAN_RESULT_PAGE_COUNT = "open_scan_result_page_count";
    private static final String KEY_OPTIMIZER_TOTAL_MEMORY_SIZE = "optimizer_total_memory_size";
    private static final String KEY_TRACK_REFERRER = "track_referrer";
    private static final String KEY_TRACK_UPGRADE = "track_upgrade";
    private static final String KEY_APP_MAN_DOWN_APP_NUM = "app_man_down_app_num";
    private static final String KEY_APP_MAN_DOWN_APP_SIZE = "app_man_down_app_size";
    private static final String KEY_APP_MAN_APK_NUM = "app_man_apk_num";
    private static final String KEY_APP_MAN_APK_SIZE = "app_man_apk_size";
    private static final String KEY_LAST_LOW_MEM_NOTI_TIME = "last_low_mem_noti_time";
    private static final String KEY_LDP_APPLIED_PERMISSIONS = "ldp_applied_permissions";
    private static final String KEY_LAST_AUTO_UPDATE_FAIL_TIME = "last_auto_update_fail_time";
    /**
     * Passed by setPassword as the key-name argument to Crypto.encrypt.
     */
    static private String encryptionKeyName = "com.pelsavio.safesync.key";
    /**
     * Set only by init. resolvePermissionGroup skips the group lookup while it is null, and
     * isSimWatchEnabled hands it to NetworkJobManager.getInstance.
     */
    private static Context appContext = null;
    /**
     * Null until init; the getters and setters dereference it directly, so any of them called
     * before init throws NullPointerException.
     */
    private static SharedPreferences prefs = null;

    /**
     * No instances are made; all state lives in the static fields.
     */
    private AppPreferences() {
    }

    /**
     * The Yamato and MBR flags use inline keys, so each setter and its getter must spell
     * "yamato_reboot_device", "mbr_backup_yet" and the others identically.
     */
    public static void setYamatoRebootDevice(boolean rebootDevice) {
        prefs.edit().putBoolean("yamato_reboot_device", rebootDevice).commit();
    }

    public static boolean isMbrBackupYet() {
        return prefs.getBoolean("mbr_backup_yet", false);
    }

    public static void setYamatoVpnNeedReconnect(boolean vpnNeedReconnect) {
        prefs.edit().putBoolean("yamato_vpn_need_reconnect", vpnNeedReconnect).commit();
    }

    /**
     * Used only by isLocked for its debug log line.
     */
    private final static String logTag = LogTag.tagFor(AppPreferences.class);

    /**
     * True until clearFirstUse writes false; getInitFlag returns this same value.
     */
    public static boolean isFirstUse() {
        return prefs.getBoolean(KEY_IS_FIRST_USE, true);
    }

    public static void clearFirstUse() {
        prefs.edit().putBoolean(KEY_IS_FIRST_USE, false).commit();
    }

    /**
     * Same pattern as isFirstUse, on a separate key.
     */
    public static boolean isAppManFirstUse() {
        return prefs.getBoolean(KEY_IS_APP_MAN_FIRST_USE, true);
    }

    public static void clearAppManFirstUse() {
        prefs.edit().putBoolean(KEY_IS_APP_MAN_FIRST_USE, false).commit();
    }

    public static int getLastThreatScanNum() {
        return prefs.getInt(KEY_LAST_THREAT_SCAN_NUM, 0);
    }

    public static int getLastPrivacyScanNum() {
        return prefs.getInt(KEY_LAST_PRIVACY_SCAN_NUM, 0);
    }

    public static int getLastThreatStatus() {
        return prefs.getInt(KEY_LAST_THREAT_SCAN_STATUS, 0);
    }

    public static int getLastPrivacyStatus() {
        return prefs.getInt(KEY_LAST_PRIVACY_SCAN_STATUS, 0);
    }

    public static long getLastThreatScanTime() {
        return prefs.getLong(KEY_LAST_THREAT_SCAN_TIME, 0);
    }

    public static long getLastPrivacyScanTime() {
        return prefs.getLong(KEY_LAST_PRIVACY_SCAN_TIME, 0);
    }

    public static long getLastFacebookScanTime() {
        return prefs.getLong(KEY_LAST_FACEBOOK_SCAN_TIME, 0);
    }

    public static int getLastScanType() {
        return prefs.getInt(KEY_LAST_SCAN_TYPE, 0);
    }

    /**
     * Creates the start time lazily: if the first call happens at wall-clock time T in
     * milliseconds, it stores T and returns it, and every later call returns that same T until the
     * key is removed.
     */
    public static long getScanRecordStartTime() {
        if (!prefs.contains(KEY_SCAN_RECORD_START_TIME)) {
            // If not set the start time yet, set the current time as start time.
            long time = new Date().getTime();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(KEY_SCAN_RECORD_START_TIME, time);
            editor.commit();
        }
        // Read back after the commit so both paths return the stored value; the 0 default applies
        // only if the key is still absent.
        return prefs.getLong(KEY_SCAN_RECORD_START_TIME, 0);
    }

    /**
     * Stored and read as an int through setLaunchTime, not as a long timestamp; the default is 0.
     */
    public static int getLaunchTime() {
        return prefs.getInt(KEY_LAUNCH_TIME, 0);
    }

    public static boolean isNeverShowRateRecommend() {
        return prefs.getBoolean(KEY_NEVER_SHOW_RATE_RECOMMEND, false);
    }

    public static boolean isTmmsCrashed() {
        return prefs.getBoolean(KEY_TMMS_CRASHED, false);
    }

    public static boolean isLocationEnabled() {
        return prefs.getBoolean(KEY_LOCATION_ENABLED, false);
    }

    /**
     * -1 when unset, so a stored 0 and a value never set stay distinguishable.
     */
    public static long getNextGpsCheckTime() {
        return prefs.getLong(KEY_NEXT_GPS_CHECK_TIME, -1);
    }

    /**
     * False when unset; setScanning is the only writer of this key.
     */
    public static boolean isScanning() {
        return prefs.getBoolean(KEY_IS_SCANNING, false);
    }

    public static boolean isMpaStarted() {
        //for MPA
        return prefs.getBoolean(KEY_MPA_STARTED, false);
    }

    /**
     * Returns "" rather than null when nothing has been stored.
     */
    public static String getInputAk() {
        return prefs.getString(KEY_INPUT_AK, "");
    }

    /**
     * Defaults to true, so the setting reads as on until setHelpImproveTmms stores false.
     */
    public static boolean isHelpImproveTmms() {
        return prefs.getBoolean(KEY_HELP_IMPROVE_TMMS, true);
    }

    public static boolean hasCheckNotification() {
        return prefs.getBoolean(KEY_HAS_CHECK_NOTIFICATION, false);
    }

    /**
     * Defaults to 1, not 0, when no value has been stored.
     */
    public static int getNotificationPastDay() {
        return prefs.getInt("notification_past_day", 1);
    }

    public static boolean needCheckStoragePermission() {
        return prefs.getBoolean(KEY_NEED_CHECK_STORAGE_PERMISSION, false);
    }

    /**
     * -1 when unset; getInstallTime reads through here, so both names share one key.
     */
    public static long getFirstLogOnTime() {
        return prefs.getLong(KEY_FIRST_LOGON_TIME, -1);
    }

    public static void setLastUpdateResult(int updateResult) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_update_result", updateResult);
        editor.commit();
    }

    /**
     * The type name is appended with no separator, so typeName "Daily" gives the key
     * "track_launch_timesDaily"; getTrackLaunchTimes must get the same typeName to read it back,
     * and a null typeName yields a key ending in "null".
     */
    public static void setTrackLaunchTimes(int track_launch_times, String typeName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("track_launch_times" + typeName, track_launch_times);
        editor.commit();
    }

    /**
     * Paired with getLastAutoUpdateFailTime, which returns 0 when unset.
     */
    public static void setLastAutoUpdateFailTime(long last_auto_update_fail_time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_AUTO_UPDATE_FAIL_TIME, last_auto_update_fail_time);
        editor.commit();
    }

    /**
     * Same key scheme as setTrackLaunchTimes: the literal prefix plus typeName, read back by
     * getTrackHeaveuseSendTime with -1 as the unset default.
     */
    public static void setTrackHeaveuseSendTime(long track_heaveuse_send_time, String typeName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("track_heaveuse_send_time" + typeName, track_heaveuse_send_time);
        editor.commit();
    }

    /**
     * Must run before any other accessor; calling it again replaces both static fields with ones
     * taken from the new context.
     */
    public static void init(Context context) {
        appContext = context;
        // MODE_PRIVATE limits the file to the calling application, and the fixed name is what lets
        // stored values survive across launches.
        prefs = appContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
    }

    /**
     * The boxed Long is unboxed when passed to putLong, so a null argument throws
     * NullPointerException before anything is written.
     */
    public static void setFirstLogOnTime(Long time) {
        prefs.edit().putLong(KEY_FIRST_LOGON_TIME, time).commit();
    }

    /**
     * Install time is the first log-on time under another name (same key, -1 when unset).
     */
    public static long getInstallTime() {
        return getFirstLogOnTime();
    }

    public static void setInstallTime(Long time) {
        setFirstLogOnTime(time);
    }

    public static void setMessage(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MESSAGE", value);
        editor.commit();
    }

    /**
     * The size text is parsed with Integer.valueOf, so "42" stores the int 42, while a null, empty
     * or non-numeric string throws NumberFormatException before anything is written;
     * getMbrItemInfo turns the int back into text.
     */
    public static void setMbrItemInfo(String itemName, String size) {
        prefs.edit().putInt("mbr_item_info" + itemName, Integer.valueOf(size)).commit();
    }

    /**
     * The SKU is appended to "iap_completed_", giving one flag per SKU; isIapCompleted must be
     * given the same SKU string to read it.
     */
    public static void setIapCompleted(String sku, boolean completed) {
        prefs.edit().putBoolean("iap_completed_" + sku, completed).commit();
    }

    public static void setEmailEditState(boolean value) {
        prefs.edit().putBoolean(KEY_EMAIL_EDIT_STATE, value).commit();
    }

    /**
     * Returns true when any of the seven states differs from what is stored, and only then writes
     * all seven; returns false and writes nothing when all match.
     */
    public static boolean updatePermissionStates(boolean stateAlertWindow, boolean stateStorage, boolean statePhone, boolean stateLocation, boolean stateContact, boolean stateAccessibility, boolean statePhoneCall) {
        boolean needUpdate = true;
        // Unset keys read as true, so on a fresh install a call with all seven arguments true
        // returns false and stores nothing, while any false argument triggers a write.
        boolean oldStateAlertWindow = prefs.getBoolean("is_alert_window", true);
        boolean oldStateStorage = prefs.getBoolean("is_storage", true);
        boolean oldStatePhone = prefs.getBoolean("is_phone", true);
        boolean oldStateLocation = prefs.getBoolean("is_location", true);
        boolean oldStateContact = prefs.getBoolean("is_contact", true);
        boolean oldStateAccessibility = prefs.getBoolean("is_accessibility", true);
        boolean oldStatePhoneCall = prefs.getBoolean("is_usage_access", true);

        // Every pair must match for the false result; a single difference, such as only
        // stateContact changing, rewrites all seven values.
        if (oldStateAlertWindow == stateAlertWindow && oldStateStorage == stateStorage && oldStatePhone == statePhone && oldStateLocation == stateLocation && oldStateContact == stateContact && oldStateAccessibility == stateAccessibility && oldStatePhoneCall == statePhoneCall) {
            needUpdate = false;
        } else {
            // All seven puts share one editor, so they are saved together by the single commit
            // below.
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("is_alert_window", stateAlertWindow);
            editor.putBoolean("is_storage", stateStorage);
            editor.putBoolean("is_phone", statePhone);
            editor.putBoolean("is_location", stateLocation);
            editor.putBoolean("is_contact", stateContact);
            editor.putBoolean("is_accessibility", stateAccessibility);
            // The statePhoneCall argument is stored under "is_usage_access"; setPermissionStates
            // uses the same mapping, so values written by either method read back alike.
            editor.putBoolean("is_usage_access", statePhoneCall);
            editor.commit();
        }
        return needUpdate;
    }

    /**
     * Defaults to true until setFirstUseUninstallProtection stores a value.
     */
    public static boolean isFirstUseUninstallProtection() {
        return prefs.getBoolean("is_first_use_uninstall_protection", true);
    }

    /**
     * False when unset; setAlertWindowAndUsageAccess is its writer.
     */
    public static boolean isAlertWindowAndUsageAccess() {
        return prefs.getBoolean("alert_window_and_usage_access", false);
    }

    public static int getOptimizerHistoryClean() {
        return prefs.getInt(KEY_OPTIMIZER_HISTORY_CLEAN, 0);
    }

    public static long getOptimizerHistoryFirstCleanTime() {
        return prefs.getLong(KEY_OPTIMIZER_HISTORY_FIRST_CLEAN_TIME, 0);
    }

    public static int getOpenScanResultPageCount() {
        return prefs.getInt(KEY_OPEN_SCAN_RESULT_PAGE_COUNT, 0);
    }

    public static long getOptimizerTotalMemorySize() {
        return prefs.getLong(KEY_OPTIMIZER_TOTAL_MEMORY_SIZE, 0);
    }

    /**
     * Returns the literal "null_referrer_found" instead of null when no referrer has been saved,
     * so callers compare against that text.
     */
    public static String getTrackReferrer() {
        return prefs.getString(KEY_TRACK_REFERRER, "null_referrer_found");
    }

    public static void markTrackUpgrade() {
        prefs.edit().putBoolean(KEY_TRACK_UPGRADE, true).commit();
    }

    public static boolean isYamatoIncompatible() {
        return prefs.getBoolean("yamato_incompatible", false);
    }

    public static boolean isYamatoRebootDevice() {
        return prefs.getBoolean("yamato_reboot_device", false);
    }

    /**
     * The app manager counts and sizes return -1 when unset, which a caller can tell apart from a
     * stored 0; the uninstall and APK aliases at the end write these same keys.
     */
    public static int getAppManDownAppNum() {
        return prefs.getInt(KEY_APP_MAN_DOWN_APP_NUM, -1);
    }

    public static long getAppManDownAppSize() {
        return prefs.getLong(KEY_APP_MAN_DOWN_APP_SIZE, -1);
    }

    public static int getAppManApkNum() {
        return prefs.getInt(KEY_APP_MAN_APK_NUM, -1);
    }

    public static long getAppManApkSize() {
        return prefs.getLong(KEY_APP_MAN_APK_SIZE, -1);
    }

    public static long getLastLowMemNotiTime() {
        return prefs.getLong(KEY_LAST_LOW_MEM_NOTI_TIME, 0);
    }

    /**
     * Only sets the flag to true; isLdpAppliedPermissions and its alias isLdpEnabled read it,
     * defaulting to false.
     */
    public static void markPermissionsApplied() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_LDP_APPLIED_PERMISSIONS, true);
        editor.commit();
    }

    public static boolean isLdpAppliedPermissions() {
        return prefs.getBoolean(KEY_LDP_APPLIED_PERMISSIONS, false);
    }

    public static void setLastThreatScanNum(int num) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAST_THREAT_SCAN_NUM, num);
        editor.commit();
    }

    public static void setLastLicenseSyncTime(long lastSyncTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_license_sync_time", lastSyncTime);
        editor.commit();
    }

    public static void setTrackLastLaunchTime(long track_last_launch_time, String typeName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("track_last_launch_time" + typeName, track_last_launch_time);
        editor.commit();
    }

    public static void setTransitionId(String TransitionId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TRANSITION_ID", TransitionId);
        editor.commit();
    }

    /**
     * Writes a string under any caller-chosen key in the same file as the typed keys, so reusing a
     * key that another method stores as a boolean, int or long makes that method's typed getter
     * throw ClassCastException.
     */
    public static void setPreference(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static void setFakeEmailEditState(boolean value) {
        prefs.edit().putBoolean(KEY_FAKE_EMAIL_EDIT_STATE, value).commit();
    }

    /**
     * Writes all seven states and commits without comparing them to the stored ones, unlike
     * updatePermissionStates; savePermissionStates forwards here.
     */
    public static void setPermissionStates(boolean stateAlertWindow, boolean stateStorage, boolean statePhone, boolean stateLocation, boolean stateContact, boolean stateAccessibility, boolean statePhoneCall) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_alert_window", stateAlertWindow);
        editor.putBoolean("is_storage", stateStorage);
        editor.putBoolean("is_phone", statePhone);
        editor.putBoolean("is_location", stateLocation);
        editor.putBoolean("is_contact", stateContact);
        editor.putBoolean("is_accessibility", stateAccessibility);
        editor.putBoolean("is_usage_access", statePhoneCall);
        editor.commit();
    }

    public static boolean isEmailEditState() {
        return prefs.getBoolean(KEY_EMAIL_EDIT_STATE, false);
    }

    public static void setLastPrivacyScanNum(int num) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAST_PRIVACY_SCAN_NUM, num);
        editor.commit();
    }

    public static void setCurrentDay(long day) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("current_day", day);
        editor.commit();
    }

    public static void setSimImsi(String imsi) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SimIMSI", imsi);
        editor.commit();
    }

    /**
     * Paired with isShowTball, which defaults to true.
     */
    public static void setShowTball(boolean show) {
        prefs.edit().putBoolean("show_tball", show).commit();
    }

    public static boolean isFakeEmailEditState() {
        return prefs.getBoolean(KEY_FAKE_EMAIL_EDIT_STATE, false);
    }

    public static void setLastThreatStatus(int status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAST_THREAT_SCAN_STATUS, status);
        editor.commit();
    }

    public static void setLastThreatScanTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_THREAT_SCAN_TIME, time);
        editor.commit();
    }

    public static void setAccount(String account) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Account", account);
        editor.commit();
    }

    public static void setNeedWipe(boolean needWipe) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("need_wipe", needWipe);
        editor.commit();
    }

    public static boolean isShowTball() {
        return prefs.getBoolean("show_tball", true);
    }

    public static void setLastPrivacyStatus(int status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAST_PRIVACY_SCAN_STATUS, status);
        editor.commit();
    }

    public static void setLastPrivacyScanTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_PRIVACY_SCAN_TIME, time);
        editor.commit();
    }

    /**
     * The plain text goes through Crypto.encrypt with encryptionKeyName and only the returned
     * string is stored under "Password"; setHashedPassword, by contrast, stores its argument
     * unchanged under a different key.
     */
    public static void setPassword(String pass) {
        String tempPass = Crypto.encrypt(encryptionKeyName, pass);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Password", tempPass);
        editor.commit();
    }

    /**
     * The key is spelled "first_scan_alart" here, in isFirstScanAlert and in isFirstScanDone; all
     * three must keep the same spelling for the value to be read back.
     */
    public static void setFirstScanAlert(boolean alert) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_scan_alart", alert);
        editor.commit();
    }

    public static boolean isNeedWipe() {
        return prefs.getBoolean("need_wipe", false);
    }

    public static void setLastScanType(int type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAST_SCAN_TYPE, type);
        editor.commit();
    }

    public static void setLastFacebookScanTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_FACEBOOK_SCAN_TIME, time);
        editor.commit();
    }

    public static void setPrivacyCnt(String cnt) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("privacy_cnt", cnt);
        editor.commit();
    }

    /**
     * The "LOCK" flag written here is what isLocked and isLockScreen read, defaulting to false.
     */
    public static void setLocked(boolean locked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("LOCK", locked);
        editor.commit();
    }

    public static boolean isFirstScanAlert() {
        return prefs.getBoolean("first_scan_alart", false);
    }

    public static void setLaunchTime(int launch_time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAUNCH_TIME, launch_time);
        editor.commit();
    }

    public static void setNextGpsCheckTime(final long nextInstantTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_NEXT_GPS_CHECK_TIME, nextInstantTime);
        editor.commit();
    }

    public static void setMalwareCnt(String cnt) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("malware_cnt", cnt);
        editor.commit();
    }

    public static void setLockSim(boolean locked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("LOCK_SIM", locked);
        editor.commit();
    }

    public static boolean isLocked() {
        // Logs at debug level on every call, including each call made through isLockScreen.
        Log.d(logTag, "in isLocked");
        return prefs.getBoolean("LOCK", false);
    }

    /**
     * Paired with getNotificationPastDay, whose default is 1.
     */
    public static void setNotificationPastDay(int new_notification_past_day) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("notification_past_day", new_notification_past_day);
        editor.commit();
    }

    public static void setOptimizerHistoryFirstCleanTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_OPTIMIZER_HISTORY_FIRST_CLEAN_TIME, time);
        editor.commit();
    }

    public static void setFbPrivacyCnt(String cnt) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fb_privacy_cnt", cnt);
        editor.commit();
    }

    public static void setSignIn(boolean signin) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sign_in", signin);
        editor.commit();
    }

    public static boolean isLockSim() {
        return prefs.getBoolean("LOCK_SIM", false);
    }

    public static void setOptimizerHistoryClean(int new_optimizer_history_clean) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_OPTIMIZER_HISTORY_CLEAN, new_optimizer_history_clean);
        editor.commit();
    }

    public static void setOptimizerTotalMemorySize(long optimizer_total_memory_size) {
        prefs.edit().putLong(KEY_OPTIMIZER_TOTAL_MEMORY_SIZE, optimizer_total_memory_size).commit();
    }

    public static void setScheduleStartDate(String scheduleStartDate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("schedule_start_date", scheduleStartDate);
        editor.commit();
    }

    public static void setLocate(boolean locate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("LOCATE", locate);
        editor.commit();
    }

    /**
     * True until markPatternUpdated stores false; nothing in this class sets it back to true.
     */
    public static boolean isPatternNeverUpdated() {
        return prefs.getBoolean("pattern_never_updated", true);
    }

    /**
     * Writes only while the flag is still true, so calls after the first skip the extra commit.
     */
    public static void markPatternUpdated() {
        if (isPatternNeverUpdated()) {
            prefs.edit().putBoolean("pattern_never_updated", false).commit();
        }
    }

    public static void setOpenScanResultPageCount(int new_open_scan_result_page_count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_OPEN_SCAN_RESULT_PAGE_COUNT, new_open_scan_result_page_count);
        editor.commit();
    }

    public static void setAppManDownAppSize(long size) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_APP_MAN_DOWN_APP_SIZE, size);
        editor.commit();
    }

    /**
     * Results are kept as text; getLastScheduleUpdateResult returns "true" when unset, while
     * getUpdateFailNetworkError returns "false".
     */
    public static void setLastScheduleUpdateResult(String lastScheduleUpateResult) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_schedule_update_result", lastScheduleUpateResult);
        editor.commit();
    }

    public static void setSimWatch(boolean simwatch) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SIMWATCH", simwatch);
        editor.commit();
    }

    public static void setAppManDownAppNum(int num) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_APP_MAN_DOWN_APP_NUM, num);
        editor.commit();
    }

    public static void setAppManApkSize(long size) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_APP_MAN_APK_SIZE, size);
        editor.commit();
    }

    public static void setUpdateFailNetworkError(String updateFailNetworkError) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("update_fail_network_error", updateFailNetworkError);
        editor.commit();
    }

    public static void setAirPlaneModeOn(boolean airplaneOn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("air_plane_mode_on", airplaneOn);
        editor.commit();
    }

    /**
     * Defaults to true, so locate reads as on until setLocate stores false; isLdpLocateEnabled
     * returns this same value.
     */
    public static boolean isLocate() {
        return prefs.getBoolean("LOCATE", true);
    }

    /**
     * Returns null when unset, unlike getString, which returns "".
     */
    public static String getMessage() {
        return prefs.getString("MESSAGE", null);
    }

    /**
     * Stored as an int and returned as its decimal text, so an unset item gives "0".
     */
    public static String getMbrItemInfo(String itemName) {
        return String.valueOf(prefs.getInt("mbr_item_info" + itemName, 0));
    }

    public static void setAppManApkNum(int num) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_APP_MAN_APK_NUM, num);
        editor.commit();
    }

    public static void setLastLowMemNotiTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_LOW_MEM_NOTI_TIME, time);
        editor.commit();
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_first_launch", firstLaunch);
        editor.commit();
    }

    public static String getTransitionId() {
        return prefs.getString("TRANSITION_ID", null);
    }

    /**
     * Returns "" when the key is missing; getBackupInfo reads through here.
     */
    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static void setMbrBackupYet(boolean yes) {
        prefs.edit().putBoolean("mbr_backup_yet", yes).commit();
    }

    public static void setInputAk(String input) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_INPUT_AK, input);
        editor.commit();
    }

    public static void setHasTapLicenseExpiredAction(boolean has) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has_tap_license_expired_action", has);
        editor.commit();
    }

    /**
     * Calls NetworkJobManager.getInstance twice with appContext; the second registration check
     * runs only when the first returns true, and whenever either is false the stored "SIMWATCH"
     * flag decides, defaulting to false.
     */
    public static boolean isSimWatchEnabled() {
        // Sim watch is reported off only while both push registrations are still pending.
        if (NetworkJobManager.getInstance(appContext).isNeedToRegisterC2DM()
                && NetworkJobManager.getInstance(appContext).isNeedToRegisterGCM()) {
            return false;
        } else {
            return prefs.getBoolean("SIMWATCH", false);
        }
    }

    /**
     * Returns null when unset, as do getAccount, getMessage and getTransitionId.
     */
    public static String getSimImsi() {
        return prefs.getString("SimIMSI", null);
    }

    public static void setTrackReferrer(String referrer) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_TRACK_REFERRER, referrer);
        editor.commit();
    }

    public static void setNeverShowRateRecommend(boolean neverShowRecommend) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_NEVER_SHOW_RATE_RECOMMEND, neverShowRecommend);
        editor.commit();
    }

    /**
     * -1 when unset; typeName must match the one passed to setTrackHeaveuseSendTime.
     */
    public static long getTrackHeaveuseSendTime(String typeName) {
        return prefs.getLong("track_heaveuse_send_time" + typeName, -1);
    }

    public static String getAccount() {
        return prefs.getString("Account", null);
    }

    public static void setTmmsCrashed(boolean crashed) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_TMMS_CRASHED, crashed);
        editor.commit();
    }

    /**
     * Same scheme: the key is the literal prefix plus typeName, and -1 comes back when unset.
     */
    public static long getTrackLastLaunchTime(String typeName) {
        return prefs.getLong("track_last_launch_time" + typeName, -1);
    }

    /**
     * The count getters return the string "0", not null, when unset; stored values are whatever
     * text the setter received, so non-numeric text comes back unchanged.
     */
    public static String getPrivacyCnt() {
        return prefs.getString("privacy_cnt", "0");
    }

    public static void setLocationEnabled(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_LOCATION_ENABLED, enabled);
        editor.commit();
    }

    public static int getTrackLaunchTimes(String typeName) {
        return prefs.getInt("track_launch_times" + typeName, 0);
    }

    public static String getMalwareCnt() {
        return prefs.getString("malware_cnt", "0");
    }

    public static void setScanning(boolean is_scanning) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_SCANNING, is_scanning);
        editor.commit();
    }

    public static String getFbPrivacyCnt() {
        return prefs.getString("fb_privacy_cnt", "0");
    }

    public static void setMpaStarted(boolean mpaStarted) {
        //for MPA
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_MPA_STARTED, mpaStarted);
        editor.commit();
    }

    /**
     * False when unset, so any SKU never passed to setIapCompleted reads as not completed.
     */
    public static boolean isIapCompleted(String sku) {
        return prefs.getBoolean("iap_completed_" + sku, false);
    }

    /**
     * Returns the text "0" when no start date has been saved.
     */
    public static String getScheduleStartDate() {
        return prefs.getString("schedule_start_date", "0");
    }

    /**
     * Updates the ServiceLocator entry first and then the stored flag; isHelpImproveTmms reads
     * only the stored flag, defaulting to true.
     */
    public static void setHelpImproveTmms(boolean help_improve_tmms) {
        ServiceLocator.set(AppKeys.HELP_IMPROVE_TMMS, Boolean.valueOf(help_improve_tmms));
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_HELP_IMPROVE_TMMS, help_improve_tmms);
        editor.commit();
    }

    /**
     * Looks up the flag under the resolved group name, so two permissions that report the same
     * group share one flag and marking either makes both read as granted; an unknown name, or a
     * call before init, falls back to the raw permission string as the key.
     */
    public static boolean isPermissionGranted(String permission) {
        permission = resolvePermissionGroup(permission);
        return prefs.getBoolean(permission, false);
    }

    public static String getLastScheduleUpdateResult() {
        return prefs.getString("last_schedule_update_result", "true");
    }

    /**
     * Maps a permission name to its group as reported by PackageManager, returning the input
     * unchanged when there is no context, the group is null or empty, or the lookup throws.
     */
    public static String resolvePermissionGroup(String permission) {
        if (appContext != null) {
            PackageManager pm = appContext.getPackageManager();
            try {
                // Flags 0 requests no extra metadata; an unknown name makes getPermissionInfo
                // throw NameNotFoundException, which the catch below absorbs so the raw name is
                // returned.
                PermissionInfo pi = pm.getPermissionInfo(permission, 0);
                if (pi != null && !TextUtils.isEmpty(pi.group)) {
                    permission = pi.group;
                }
            } catch (Exception e) {
            }
        }
        // The returned string becomes a preference key in isPermissionGranted and
        // markPermissionGranted, in the same file as every other key.
        return permission;
    }

    public static void setHasCheckNotification(boolean has_check_notification) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_HAS_CHECK_NOTIFICATION, has_check_notification);
        editor.commit();
    }

    public static long getLastAutoUpdateFailTime() {
        return prefs.getLong(KEY_LAST_AUTO_UPDATE_FAIL_TIME, 0);
    }

    /**
     * Only ever stores true, under the same resolved key that isPermissionGranted reads.
     */
    public static void markPermissionGranted(String permission) {
        permission = resolvePermissionGroup(permission);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(permission, true);
        editor.commit();
    }

    public static void setNeedCheckStoragePermission(boolean need) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_NEED_CHECK_STORAGE_PERMISSION, need);
        editor.commit();
    }

    public static String getUpdateFailNetworkError() {
        return prefs.getString("update_fail_network_error", "false");
    }

    public static void setFirstUseUninstallProtection(boolean is_first_use_uninstall_protection) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_first_use_uninstall_protection", is_first_use_uninstall_protection);
        editor.commit();
    }

    /**
     * -1 when unset, so it is distinct from any time setLastLicenseSyncTime stores.
     */
    public static long getLastLicenseSyncTime() {
        return prefs.getLong("last_license_sync_time", -1);
    }

    public static void setAlertWindowAndUsageAccess(boolean alert_window_and_usage_access) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("alert_window_and_usage_access", alert_window_and_usage_access);
        editor.commit();
    }

    /**
     * 0 when unset; setCurrentDay is its writer.
     */
    public static long getCurrentDay() {
        return prefs.getLong("current_day", 0);
    }

    public static void setHaveAllPermission(boolean have_all_permission) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("have_all_permission", have_all_permission);
        editor.commit();
    }

    public static void setYamatoIncompatible(boolean yamato_incompatible) {
        prefs.edit().putBoolean("yamato_incompatible", yamato_incompatible).commit();
    }

    /**
     * Defaults to true until setFirstLaunch stores false.
     */
    public static boolean isFirstLaunch() {
        return prefs.getBoolean("is_first_launch", true);
    }

    /**
     * Defaults to 0; setNotifyCount overwrites it with the given count and nothing in this class
     * increments it.
     */
    public static int getNotifyCount() {
        return prefs.getInt("notify_count", 0);
    }

    public static void setNotifyCount(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("notify_count", count);
        editor.commit();
    }

    /**
     * 0 when unset; setSavedDate is its writer.
     */
    public static long getSavedDate() {
        return prefs.getLong("saved_date", 0);
    }

    public static void setSavedDate(long date) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("saved_date", date);
        editor.commit();
    }

    /**
     * False when unset.
     */
    public static boolean isPremium24HrsPass() {
        return prefs.getBoolean("premium_24hrs_pass", false);
    }

    public static void setPremium24HrsPass(boolean pass) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("premium_24hrs_pass", pass);
        editor.commit();
    }

    /**
     * The lock screen is the LOCK flag that isLocked reads.
     */
    public static boolean isLockScreen() {
        return isLocked();
    }

    /**
     * Setup is complete when all seven permission states are granted.
     */
    public static boolean isSetupCompleted(boolean stateAlertWindow, boolean stateStorage, boolean statePhone, boolean stateLocation, boolean stateContact, boolean stateAccessibility, boolean statePhoneCall) {
        // Reads nothing from storage and only combines the arguments, so a single false argument
        // gives false.
        return stateAlertWindow && stateStorage && statePhone && stateLocation && stateContact && stateAccessibility && statePhoneCall;
    }

    /**
     * Forwards to setPermissionStates, so it always writes, unlike updatePermissionStates.
     */
    public static void savePermissionStates(boolean stateAlertWindow, boolean stateStorage, boolean statePhone, boolean stateLocation, boolean stateContact, boolean stateAccessibility, boolean statePhoneCall) {
        setPermissionStates(stateAlertWindow, stateStorage, statePhone, stateLocation, stateContact, stateAccessibility, statePhoneCall);
    }

    /**
     * The init flag is the first-use flag.
     */
    public static boolean getInitFlag() {
        return isFirstUse();
    }

    /**
     * Forwards to setSignIn, which writes "sign_in".
     */
    public static void setSignedIn(boolean signin) {
        setSignIn(signin);
    }

    /**
     * Stores the argument as given, with no Crypto call, under "hashed_password", separate from
     * the "Password" key that setPassword fills.
     */
    public static void setHashedPassword(String hashedPassword) {
        prefs.edit().putString("hashed_password", hashedPassword).commit();
    }

    /**
     * PermissionHelper.requestPermissions marks each permission through markPermissionGranted
     * before asking, so that flag tells whether it was requested.
     */
    public static boolean isPermissionRequested(String permission) {
        // Because the flag is per group, a request for one permission reads as requested for every
        // permission that resolves to the same group.
        return isPermissionGranted(permission);
    }

    /**
     * Backup info is kept as text under its own name, and "" comes back when unset.
     */
    public static String getBackupInfo(String key) {
        return getString(key);
    }

    /**
     * Writes through setPreference, so the key shares the file with every typed key in this class.
     */
    public static void setBackupInfo(String key, String value) {
        setPreference(key, value);
    }

    /**
     * Reads "mbr_backup_yet", false when unset; setBackupDataAvailable writes it.
     */
    public static boolean isBackupDataAvailable() {
        return isMbrBackupYet();
    }

    public static void setBackupDataAvailable(boolean available) {
        setMbrBackupYet(available);
    }

    /**
     * Forwards to setMbrItemInfo, so count must parse as an int or NumberFormatException is
     * thrown.
     */
    public static void setBackupItemCount(String itemId, String count) {
        setMbrItemInfo(itemId, count);
    }

    /**
     * Reads "first_scan_alart", false when unset.
     */
    public static boolean isFirstScanDone() {
        return isFirstScanAlert();
    }

    /**
     * Same flag as isLdpAppliedPermissions, false when unset.
     */
    public static boolean isLdpEnabled() {
        return isLdpAppliedPermissions();
    }

    /**
     * Same "LOCATE" flag as isLocate, true when unset.
     */
    public static boolean isLdpLocateEnabled() {
        return isLocate();
    }

    /**
     * Writes app_man_down_app_num, read back by getAppManDownAppNum with -1 as unset.
     */
    public static void saveUninstallCount(int count) {
        setAppManDownAppNum(count);
    }

    /**
     * Writes app_man_down_app_size through setAppManDownAppSize; getAppManDownAppSize returns -1
     * when unset.
     */
    public static void saveUninstallSize(long size) {
        setAppManDownAppSize(size);
    }

    /**
     * Writes app_man_apk_num; getAppManApkNum returns -1 when unset.
     */
    public static void setApkCount(int count) {
        setAppManApkNum(count);
    }

    /**
     * Writes app_man_apk_size; getAppManApkSize returns -1 when unset.
     */
    public static void setApkSize(long size) {
        setAppManApkSize(size);
    }
}

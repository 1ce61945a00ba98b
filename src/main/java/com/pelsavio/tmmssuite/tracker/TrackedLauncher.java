/*
 * Dispatches taps from the launcher and from app notifications: onCreate reads the int "Trigger"
 * extra, picks the activity to open and the analytics action and label for that trigger, records
 * one trigger-launch event, starts the chosen activity and finishes itself. Several notification
 * triggers also reset notification state through NotificationController and LicenseNotifier before
 * leaving. With no extras, or with a trigger outside 1 to 12, nothing is tracked or started and
 * the activity just finishes.
 */
package com.pelsavio.tmmssuite.tracker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.antimalware.db.ApprovalQuery;
import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.antispam.RecordActivity;
import com.pelsavio.tmmssuite.consumer.antispam.RecordActivity4SMS;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.scanner.ScanResultActivity;
import com.pelsavio.tmmssuite.consumer.scanner.ScanningActivity;
import com.pelsavio.tmmssuite.consumer.scanner.privacy.PrivacyAppDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.UpdateLog;
import com.pelsavio.tmmssuite.util.LicenseNotifier;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationController;
import com.pelsavio.tmmssuite.util.NotificationType;

public class TrackedLauncher extends Activity {

    private static final String TAG = LogTag.tagFor(TrackedLauncher.class);

    /**
     * Extra key holding the trigger source.
     */
    public static String TRIGGER_KEY = "Trigger";

    /**
     * Trigger codes carried in the TRIGGER_KEY extra; onCreate switches on the literal values 1 to
     * 12, because non-final fields cannot be case labels, so changing a constant means changing
     * its case as well.
     */
    public static int TRIGGER_LAUNCHER = 1;

    public static int TRIGGER_RTSCAN = 2;

    public static int TRIGGER_CALL_BLOCKED = 3;

    public static int TRIGGER_TEXT_BLOCKED = 4;

    public static int TRIGGER_EXPIRED_ALERT = 5;

    public static int TRIGGER_UPDATE = 6;

    public static int TRIGGER_ONGOING_NOTIFICATION = 7;

    public static int TRIGGER_MANUAL_SCAN = 8;

    public static int TRIGGER_LDP_NOTIFICATION = 9;

    public static int TRIGGER_LOW_BATTERY = 10;

    public static int TRIGGER_LOW_MEMORY = 11;

    public static int TRIGGER_PERMISSION_CHECK = 12;

    /**
     * Other names used by callers for TRIGGER_KEY and the trigger codes.
     */
    public static String TriggerFromWhere = TRIGGER_KEY;
    /**
     * Each alias copies its constant when the class loads; the fields are not final, so
     * reassigning either side later does not update the other.
     */
    public static int TriggerFromCallBlocked = TRIGGER_CALL_BLOCKED;
    public static int TriggerFromTextBlocked = TRIGGER_TEXT_BLOCKED;
    public static int TriggerFromExpiredAlert = TRIGGER_EXPIRED_ALERT;
    public static int TriggerFromOngoing = TRIGGER_ONGOING_NOTIFICATION;
    public static int TriggerFromLDPNotication = TRIGGER_LDP_NOTIFICATION;

    /**
     * Copies the privacy detail record into the intent's extras.
     *
     * @param intent
     *            - intent to fill
     * @param hisItemID
     *            - record ID in the privacy history db
     */
    private void putPrivacyDetailExtras(Intent intent, long hisItemID) {
        // A null cursor is only logged; an empty cursor is closed and adds no extras; otherwise
        // the first row's six columns are copied, the risk level as an int and the rest as
        // strings, and the cursor is closed.
        Cursor detailInfo = ApprovalQuery.getInstance(getApplicationContext()).queryPrivacyDetail(hisItemID);
        if (detailInfo != null) {
            if (detailInfo.getCount() == 0) {
                detailInfo.close();
            } else {
                detailInfo.moveToFirst();
                intent.putExtra("KEY_APP_NAME",
                        detailInfo.getString(detailInfo.getColumnIndex("AppName")));
                intent.putExtra("KEY_PACKAGE_NAME",
                        detailInfo.getString(detailInfo.getColumnIndex("PackageName")));
                intent.putExtra("KEY_FILE_PATH",
                        detailInfo.getString(detailInfo.getColumnIndex("fileLocate")));
                intent.putExtra("KEY_LEAK_BITS",
                        detailInfo.getString(detailInfo.getColumnIndex("MarsLeak")));
                intent.putExtra("KEY_TYPE",
                        detailInfo.getString(detailInfo.getColumnIndex("Type")));
                intent.putExtra("KEY_RATING",
                        detailInfo.getInt(detailInfo.getColumnIndex("MarsPrivacyRiskLevel")));
                detailInfo.close();
            }
        } else {
            Log.d(TAG, "no privacy detail info for record " + hisItemID);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "TrackedLauncher begin dispatch");

        Intent passIn = getIntent();
        Bundle bundle = passIn.getExtras();
        Intent toTrackedActivity = null;
        String target = null;
        String lable = null;

        if (bundle != null) {
            // A missing extra reads as 0, which falls to the default branch.
            int trigger = bundle.getInt(TRIGGER_KEY);
            int type = 0;
            // Each case sets target (the analytics action), lable (the label) and the intent to
            // start; type holds the showtype extra for triggers 5 and 7.
            switch (trigger) {
                case 1:
                    Log.d(TAG, "Trigger from launcher");
                    target = AnalyticsTracker.ACTION_FROM_LAUNCHER;
                    toTrackedActivity = new Intent();
                    // All incoming extras, including the trigger itself, are passed on to the main
                    // entry.
                    toTrackedActivity.putExtras(passIn);
                    toTrackedActivity.setClass(this, TmmsSuiteComMainEntry.class);
                    break;
                case 2:
                    Log.d(TAG, "Trigger from RTscan");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_RTSCAN;
                    toTrackedActivity = new Intent();
                    // -1 marks an absent history ID; with an ID the privacy detail screen opens in
                    // a new task with the trigger and the record's extras, otherwise the main
                    // entry opens with CLEAR_TOP and SINGLE_TOP.
                    long hisItemID = passIn.getLongExtra("PRIVACY_HISTORY_ID", -1L);
                    if (hisItemID != -1L) {
                        toTrackedActivity.setClass(this, PrivacyAppDetailActivity.class);
                        toTrackedActivity.putExtra(TRIGGER_KEY, TRIGGER_RTSCAN);
                        toTrackedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        putPrivacyDetailExtras(toTrackedActivity, hisItemID);
                    } else {
                        toTrackedActivity.setClass(this, TmmsSuiteComMainEntry.class);
                        toTrackedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    // Both routes then reset notifications: clear, license and expire
                    // notifications with 0, and trySetNotification(0) only when trySetState
                    // accepts NONE.
                    NotificationController.clearNotification(getApplicationContext());
                    LicenseNotifier.showLicenseNotification(getApplicationContext(), 0);
                    LicenseNotifier.showExpireNotification(getApplicationContext(), 0);
                    if (NotificationController.trySetState(NotificationType.NONE, true)) {
                        NotificationController.trySetNotification(getApplicationContext(), 0);
                    }
                    break;
                case 3:
                    Log.d(TAG, "Trigger from call blocked");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_CALL_BLOCKED;
                    toTrackedActivity = new Intent();
                    // Both blocked-record screens are opened as MAIN/LAUNCHER intents with
                    // CLEAR_TOP.
                    toTrackedActivity.setClass(this, RecordActivity.class);
                    toTrackedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    toTrackedActivity.addCategory(Intent.CATEGORY_LAUNCHER);
                    toTrackedActivity.setAction(Intent.ACTION_MAIN);
                    break;
                case 4:
                    Log.d(TAG, "Trigger from text blocked");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_TEXT_BLOCKED;
                    toTrackedActivity = new Intent();
                    toTrackedActivity.setClass(this, RecordActivity4SMS.class);
                    toTrackedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    toTrackedActivity.addCategory(Intent.CATEGORY_LAUNCHER);
                    toTrackedActivity.setAction(Intent.ACTION_MAIN);
                    break;
                case 5:
                    Log.d(TAG, "Trigger from expired alert");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_EXPIRED_ALERT;
                    toTrackedActivity = new Intent();
                    // showtype 1 opens the scanning screen; any other value opens InputAKActivity
                    // when AntiSpamConfig reports an active status, else ExtendProtection, and
                    // also records the license and E2E steps.
                    type = bundle.getInt("showtype");
                    Log.d(TAG, "type is " + type + ", then set the type to " + "ServiceNotification4PatternScanLicense");
                    if (type == 1) {
                        toTrackedActivity.setClass(this, ScanningActivity.class);
                    } else {
                        if (AntiSpamConfig.isStatusActive()) {
                            toTrackedActivity.setClass(this, InputAKActivity.class);
                        } else {
                            toTrackedActivity.setClass(this, ExtendProtection.class);
                        }
                        LicenseTracker.triggerEvent(this, "fromExpiredNtn");
                        E2ETracker.saveStep('M');
                    }
                    toTrackedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NotificationController.clearNotification(getApplicationContext());
                    // The same showtype is passed here after clearing, while triggers 2, 6 and 8
                    // pass 0.
                    NotificationController.trySetNotification(getApplicationContext(), type);
                    break;
                case 6:
                    Log.d(TAG, "Trigger from update");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_UPDATE;
                    toTrackedActivity = new Intent();
                    toTrackedActivity.setClass(this, UpdateLog.class);
                    toTrackedActivity.addCategory(Intent.CATEGORY_LAUNCHER);
                    toTrackedActivity.setAction(Intent.ACTION_MAIN);
                    NotificationController.clearNotification(getApplicationContext());
                    NotificationController.trySetNotification(getApplicationContext(), 0);
                    break;
                case 7:
                    Log.d(TAG, "Trigger from ongoing notification");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_ONGOING;
                    toTrackedActivity = new Intent();
                    // the entry is different, the action is same
                    type = bundle.getInt("showtype");
                    if (type == 1) {
                        // getInstance is checked for null before isScanning; with no agent or no
                        // running scan the result screen opens with the caller's display_type.
                        if (ScanAgent.getInstance() != null
                                && ScanAgent.getInstance()
                                .isScanning()) {
                            toTrackedActivity.setClass(this, ScanningActivity.class);
                        } else {
                            toTrackedActivity.setClass(this, ScanResultActivity.class);
                            toTrackedActivity.putExtra("display_type",
                                    bundle.getInt("display_type"));
                        }
                    } else {
                        // Any showtype other than 1 opens the main entry.
                        toTrackedActivity
                                .setClass(this, TmmsSuiteComMainEntry.class);
                    }
                    // Both routes of the ongoing trigger share CLEAR_TOP, and this trigger resets
                    // no notifications.
                    toTrackedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 8:
                    Log.d(TAG, "Trigger from manual scan notification");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_MANUAL_SCAN;
                    toTrackedActivity = new Intent();
                    if (ScanAgent.getInstance() != null
                            && ScanAgent.getInstance()
                            .isScanning()) {
                        // A running scan reuses the scanning screen with CLEAR_TOP and SINGLE_TOP;
                        // no flags are set on the result route, where notifications are reset only
                        // when result_type is true.
                        toTrackedActivity.setClass(this, ScanningActivity.class);
                        toTrackedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    } else {
                        toTrackedActivity.setClass(this, ScanResultActivity.class);
                        toTrackedActivity.putExtra("display_type",
                                bundle.getInt("display_type"));
                        if (passIn.getBooleanExtra("result_type", false)) {
                            NotificationController.clearNotification(getApplicationContext());
                            NotificationController.trySetNotification(getApplicationContext(), 0);
                        }
                    }
                    break;
                case 9:
                    Log.d(TAG, "Trigger from LDP notification");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_LDP;
                    toTrackedActivity = new Intent();
                    toTrackedActivity.setClass(this, Login4AntiThief.class);
                    toTrackedActivity.putExtra("fromWhichNtn", 1);
                    break;
                case 10:
                    Log.d(TAG, "Trigger from Low Battery notification");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_LOW_BATTERY;
                    toTrackedActivity = new Intent();
                    toTrackedActivity.setClass(this, OptimizerMainEntry.class);
                    int tagIndex = bundle.getInt("tab_tag");
                    // Only tabs 0 and 1 pass through; tab_tag 5 or -1 becomes 0, and a missing
                    // extra reads as 0.
                    tagIndex = tagIndex < 0 || tagIndex > 1 ? 0 : tagIndex;
                    toTrackedActivity.putExtra("tab_tag", tagIndex);
                    toTrackedActivity.putExtra("OptimizerTriggerFrom", 1);
                    break;
                case 11:
                    Log.d(TAG, "Trigger from Low Memory notification");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_LOW_MEMORY;
                    toTrackedActivity = new Intent();
                    toTrackedActivity.setClass(this, OptimizerMainEntry.class);
                    // Low memory always opens tab 1; OptimizerTriggerFrom is 1 for low battery and
                    // 2 for low memory.
                    toTrackedActivity.putExtra("tab_tag", 1);
                    toTrackedActivity.putExtra("OptimizerTriggerFrom", 2);
                    break;
                case 12:
                    Log.d(TAG, "Trigger from Permission check notification");
                    target = AnalyticsTracker.ACTION_FROM_NOTIFICATION;
                    lable = AnalyticsTracker.LABEL_PERMISSION_CHECK;
                    toTrackedActivity = new Intent();
                    toTrackedActivity.setClass(this, TmmsSuiteComMainEntry.class);
                    // The main entry receives get_source set to "notification"; no flags or
                    // notification resets apply to this trigger.
                    toTrackedActivity.putExtra("get_source", "notification");
                    break;
                default:
                    break;
            }

            // Every trigger from 1 to 12 sets target, so only unknown triggers skip this; the
            // label stays null for the launcher trigger, and the event value is always 1.
            if (target != null) {
                AnalyticsTracker.trackEvent(this,
                        AnalyticsTracker.TYPE_TRIGGER_LAUNCH, target, lable, 1);
            }

            if (toTrackedActivity != null) {
                startActivity(toTrackedActivity);
            }

            // Finishes on every path, with or without a target, so this activity does not remain
            // on the back stack.
            finish();
        } else {
            finish();
        }
    }
}

/*
 * Sends app usage to Google Analytics as events and screen views, with each hit tagged by partner,
 * license and user identifiers. trackEvent and trackScreenView check the user's "help improve"
 * preference, turn a screen or class key into a path through SCREEN_PATHS, pick a category from
 * the numeric type, and add a task to the static pendingTasks queue. init must run before hits are
 * built: it stores the application context, may switch virus-scanner paths and the real-time-scan
 * category to their Expired_ forms, and starts a TrackerThread once. getTracker creates one shared
 * Tracker on first use and, on every call, rewrites five custom dimensions on two shared hit
 * builders. Campaign (VID) values are kept in the "ReferralParamsFile" preferences, or come from
 * MupAgent in MUP mode.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.UserIdHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class AnalyticsTracker {
    static Context appContext;
    public static final String TAG =  LogTag.tagFor(AnalyticsTracker.class);

    /**
     * Event types accepted by trackEvent. Each selects the CATEGORY_ string of the same name, but
     * only while its ENABLE_ switch is true.
     */
    public static int TYPE_TAB_CHANGED = 1;
    public static int TYPE_CUSTOMIZE = 2;
    public static int TYPE_BUTTON_CLICK = 3;
    public static int TYPE_TRIGGER_LAUNCH = 4;
    public static int TYPE_INSTALL_EVENT = 5;
    public static int TYPE_REAL_TIME_SCAN = 6;
    public static int TYPE_TM_ACCOUNT_ACTION = 7;
    public static int TYPE_PURCHASE_TMMS = 8;
    public static int TYPE_PURCHASE_LP = 9;
    public static int TYPE_E2E_F1 = 10;
    public static int TYPE_E2E_F2 = 11;
    public static int TYPE_E2E_F3 = 12;
	public static int TYPE_IAP = 13;

    /**
     * Category names sent as the event category. init may replace CATEGORY_REAL_TIME_SCAN with
     * "Expired_RealTimeScan", which then affects every later real-time-scan event.
     */
    public static String CATEGORY_TAB_CHANGED = "TabChanged";
    public static String CATEGORY_CUSTOMIZE = "Customize";
    public static String CATEGORY_BUTTON_CLICK  = "ButtonClick";
    public static String CATEGORY_TRIGGER_LAUNCH  = "TriggerLaunch";
    public static String CATEGORY_INSTALL_EVENT  = "InstallEvent";
    public static String CATEGORY_REAL_TIME_SCAN  = "RealTimeScan";

    public static String CATEGORY_TM_ACCOUNT_ACTION  = "TMAccountAction";
    public static String CATEGORY_PURCHASE_TMMS  = "PurchaseTmms";
    public static String CATEGORY_PURCHASE_LP  = "PurchaseLP";
    public static String CATEGORY_E2E_F1  = "E2E_F1";
    public static String CATEGORY_E2E_F2  = "E2E_F2";
    public static String CATEGORY_E2E_F3  = "E2E_F3";
	public static String CATEGORY_IAP  = "IAP";

    /**
     * Not chosen by trackEvent's type ladder; callers reach the first two as actions through
     * ACTION_FROM_LAUNCHER and ACTION_FROM_NOTIFICATION.
     */
    public static String CATEGORY_LAUNCHER  = "Launcher";
    public static String CATEGORY_NOTIFICATION  = "Notification";
    public static String CATEGORY_TRIGGER_FROM_LAUNCHER  = "TriggerFromLauncher";

    /**
     * Labels naming the notification that led to an event.
     */
    public static String LABEL_REAL_TIME_SCAN_NTN  = "RealTimeScan_Ntn";
    public static String LABEL_CALL_BLOCKED_NTN  = "CallBlocked_Ntn";
    public static String LABEL_TEXT_BLOCKED_NTN  = "TextBlocked_Ntn";
    public static String LABEL_EXPIRED_ALERT_NTN  = "ExpiredAlert_Ntn";
    public static String LABEL_UPDATE_NTN  = "Update_Ntn";
    public static String LABEL_ONGOING_NTN  = "Ongoing_Ntn";
    public static String LABEL_MANUAL_SCAN_NTN  = "ManualScan_Ntn";

    public static String LABEL_LDP_NOT_LOGIN_NTN  = "LDPNotLogin_Ntn";
    public static String LABEL_LOW_BATTERY_NTN  = "LowBattery_Ntn";
    public static String LABEL_LOW_MEMORY_NTN  = "LowMemory_Ntn";


    public static String LABEL_PERMISSION_CHECK_NTN  = "PermissionCheck_Ntn";

    /**
     * Other names used by callers for the types, categories and labels above.
     */
    public static int BUTTON_CLICK = TYPE_BUTTON_CLICK;
    /**
     * Four of these names hold TYPE_CUSTOMIZE (2), so passing SETTING_CHANGE, CATEGORY_SETTING,
     * CATEGORY_PC or CATEGORY as the type always yields the "Customize" category, whatever the
     * name says. The aliases copy their values once, when the class is initialised.
     */
    public static int SETTING_CHANGE = TYPE_CUSTOMIZE;
    public static int CATEGORY_SETTING = TYPE_CUSTOMIZE;
    public static int CATEGORY_PC = TYPE_CUSTOMIZE;
    public static int CATEGORY = TYPE_CUSTOMIZE;
    public static int CATEGORY_TAB_SWITCH = TYPE_TAB_CHANGED;
    public static int IAP = TYPE_IAP;
    public static String ACTION_FROM_LAUNCHER = CATEGORY_LAUNCHER;
    public static String ACTION_FROM_NOTIFICATION = CATEGORY_NOTIFICATION;
    public static String LABEL_RTSCAN = LABEL_REAL_TIME_SCAN_NTN;
    public static String LABEL_CALL_BLOCKED = LABEL_CALL_BLOCKED_NTN;
    public static String LABEL_TEXT_BLOCKED = LABEL_TEXT_BLOCKED_NTN;
    public static String LABEL_EXPIRED_ALERT = LABEL_EXPIRED_ALERT_NTN;
    public static String LABEL_UPDATE = LABEL_UPDATE_NTN;
    public static String LABEL_ONGOING = LABEL_ONGOING_NTN;
    public static String LABEL_MANUAL_SCAN = LABEL_MANUAL_SCAN_NTN;
    public static String LABEL_LDP = LABEL_LDP_NOT_LOGIN_NTN;
    public static String LABEL_LOW_BATTERY = LABEL_LOW_BATTERY_NTN;
    public static String LABEL_LOW_MEMORY = LABEL_LOW_MEMORY_NTN;
    public static String LABEL_PERMISSION_CHECK = LABEL_PERMISSION_CHECK_NTN;

    /**
     * Set when the next hit should open a new session (main entry or lock screen destroyed).
     */
    public static boolean sessionNeeded = true;

    /**
     * Pieces of the license stamp sent as custom dimension 4, e.g. "trial_expired" or
     * "paid_valid".
     */
    private static String LICENSE_PAID = "paid";
    private static String LICENSE_TRIAL = "trial";
    private static String LICENSE_VALID = "valid";
    private static String LICENSE_EXPIRED = "expired";

    public static String LABEL_RT_BEFORE_INSTALL_SCAN = "RtBeforeInstallScan";
    public static String LABEL_RT_AFTER_INSTALL_SCAN = "RtAfterInstallScan";

    /**
     * Master switch: trackEvent returns early and enqueue adds nothing while it is false.
     * isEnabled reports it.
     */
    private static boolean ENABLED = true;

    /**
     * Gates the verbose logs in trackEvent and setCustomDimensions.
     */
    static boolean DEBUG_LOG_ENABLED = false;
    static boolean DRY_RUN = false;
    static boolean ENABLE_LAUNCHER_CATEGORY = true;
    /**
     * Per-type switches. When one is false, trackEvent drops events of that type. ENABLE_E2E
     * covers all three E2E types.
     */
    private static boolean ENABLE_TAB_CHANGED = true;
    private static boolean ENABLE_BUTTON_CLICK = true;
    private static boolean ENABLE_CUSTOMIZE = true;
    private static boolean ENABLE_TRIGGER_LAUNCH = true;
    private static boolean ENABLE_INSTALL_EVENT = true;
    private static boolean ENABLE_REAL_TIME_SCAN = true;
    private static boolean ENABLE_TM_ACCOUNT_ACTION = true;
    private static boolean ENABLE_PURCHASE_TMMS = true;
    private static boolean ENABLE_PURCHASE_LP = true;
    private static boolean ENABLE_E2E = true;
	private static boolean ENABLE_IAP = true;

    public static boolean trackingEnabled = true;

    /**
     * Maps a screen or activity key to the hierarchical path sent as the action. Suffixes such as
     * _threat and _privacy separate modes of one activity. The map is raw, so getScreenPath casts
     * the stored value back to String.
     */
    private static Map SCREEN_PATHS = new HashMap();
    private int timeoutSeconds = 60;
    private int maxQueueSize = 100;
    private boolean initialized = false;

    static {
        SCREEN_PATHS.put("TmmsSuiteComMainEntry", "/C_Main");
        SCREEN_PATHS.put("ScanningActivity_BothScan", "/C_Main/Scanning");
        SCREEN_PATHS.put("BothScan_result", "/C_Main/ScanResult");
        SCREEN_PATHS.put("ExtendProtection", "/C_Main/ExtendProtection");
        SCREEN_PATHS.put("SettingsActivity", "/C_Main/Settings");
        SCREEN_PATHS.put("LogHistoryActivity", "/C_Main/DiagnosticLogHistory");
        SCREEN_PATHS.put("Login", "/C_Main/Login");
        SCREEN_PATHS.put("Menu", "/C_Main/Menu");
        SCREEN_PATHS.put("ScanSummaryHistoryActivity_threat", "/C_Main/ThreatScanSummary");
        SCREEN_PATHS.put("ScanSummaryHistoryActivity_privacy", "/C_Main/PrivacyScanSummary");
        SCREEN_PATHS.put("ScanSummaryDetailActivity_threat", "/C_Main/ThreatScanSummary/Detail");
        SCREEN_PATHS.put("ScanSummaryDetailActivity_privacy", "/C_Main/PrivacyScanSummary/Detail");
        SCREEN_PATHS.put("SecondEmailSetupActivity", "/C_Main/SetupAlternateEmail");
        SCREEN_PATHS.put("ManualAddEmailAddress_add", "/C_Main/SetupAlternateEmail/Add");
        SCREEN_PATHS.put("ManualAddEmailAddress_edit", "/C_Main/SetupAlternateEmail/Edit");
        SCREEN_PATHS.put("AboutPageActivity", "/C_Main/AboutPage");


        // These virus-scanner entries are the ones init overwrites with
        // /C_Main/Expired_VirusScanner paths when the license needs checking.
        SCREEN_PATHS.put("ThreatScannerMain", "/C_Main/VirusScanner");
        SCREEN_PATHS.put("ScanLog", "/C_Main/VirusScanner/ScanLog");
        SCREEN_PATHS.put("UpdateLog", "/C_Main/VirusScanner/UpdateLog");
        SCREEN_PATHS.put("LogDetailScan", "/C_Main/VirusScanner/ScanLog/Detail");
        SCREEN_PATHS.put("LogDetailUpdate", "/C_Main/VirusScanner/UpdateLog/Detail");
        SCREEN_PATHS.put("ScanningActivity_ThreatScan", "/C_Main/VirusScanner/Scanning");
        SCREEN_PATHS.put("ThreatScan_result", "/C_Main/VirusScanner/ScanResult");

        SCREEN_PATHS.put("PrivacyScannerMainActivity", "/C_Main/PrivacyScanner");
        SCREEN_PATHS.put("PrivacyHistoryActivity", "/C_Main/PrivacyScanner/History");
        SCREEN_PATHS.put("PrivacyAppDetailActivity", "/C_Main/PrivacyScanner/History/Detail");
        SCREEN_PATHS.put("ScanningActivity_PrivacyScan", "/C_Main/PrivacyScanner/Scanning");
        SCREEN_PATHS.put("PrivacyAddInstalledApprovalActivity", "/C_Main/PrivacyScanner/AddTrustedApps/FromInstalled");
        SCREEN_PATHS.put("PrivacyAddHistoryApprovalActivity", "/C_Main/PrivacyScanner/AddTrustedApps/FromHistory");
        SCREEN_PATHS.put("PrivacyScan_result", "/C_Main/PrivacyScanner/ScanResult");
        SCREEN_PATHS.put("TrustedApps", "/C_Main/PrivacyScanner/TrustedApps");

        SCREEN_PATHS.put("WtpMainActivity", "/C_Main/SurfSurfing");
        SCREEN_PATHS.put("ApprovedListActivity_WTP_WHITE", "/C_Main/SurfSurfing/SafeSurfing/ApprovedList");
        SCREEN_PATHS.put("ApprovedListActivity_WTP_BLACK", "/C_Main/SurfSurfing/SafeSurfing/BlockedList");
        SCREEN_PATHS.put("WtpHistoryActivity_wrs", "/C_Main/SurfSurfing/SafeSurfing/History");
        SCREEN_PATHS.put("BlockUrlLogDetail_WTP", "/C_Main/SurfSurfing/SafeSurfing/History/Details");

        SCREEN_PATHS.put("ApprovedListActivity_PC_WHITE", "/C_Main/SurfSurfing/ParentalControls/ApprovedList");
        SCREEN_PATHS.put("ApprovedListActivity_PC_BLACK", "/C_Main/SurfSurfing/ParentalControls/BlockedList");
        SCREEN_PATHS.put("WtpHistoryActivity_pc", "/C_Main/SurfSurfing/ParentalControls/History");
        SCREEN_PATHS.put("BlockUrlLogDetail_PC", "/C_Main/SurfSurfing/ParentalControls/History/Details");

        SCREEN_PATHS.put("CallTextMainActivity", "/C_Main/CallTextBlocking");
        SCREEN_PATHS.put("BWListActivity_Call_Black", "/C_Main/CallTextBlocking/CallBlocker/BlockedList");
        SCREEN_PATHS.put("BWListActivity_Call_White", "/C_Main/CallTextBlocking/CallBlocker/ApprovedList");
        SCREEN_PATHS.put("BWListActivity_Text_Black", "/C_Main/CallTextBlocking/TextBlocker/BlockedList");
        SCREEN_PATHS.put("BWListActivity_Text_White", "/C_Main/CallTextBlocking/TextBlocker/ApprovedList");
        SCREEN_PATHS.put("smsContent", "/C_Main/CallTextBlocking/TextBlocker/History/Details");
        SCREEN_PATHS.put("ReplySMS_SMS", "/C_Main/CallTextBlocking/TextBlocker/AutomaticReply");
        SCREEN_PATHS.put("ReplySMS_Call", "/C_Main/CallTextBlocking/CallBlocker/AutomaticReply");
        SCREEN_PATHS.put("RecordActivity", "/C_Main/CallTextBlocking/CallBlocker/History");
        SCREEN_PATHS.put("RecordActivity4SMS", "/C_Main/CallTextBlocking/TextBlocker/History");
        SCREEN_PATHS.put("SMSAnnoySetting", "/C_Main/CallTextBlocking/TextBlocker/BlockannoyingTexts");
        SCREEN_PATHS.put("EditAutoReplyMessage", "/C_Main/CallTextBlocking/EditAutoReplyMessage");
        SCREEN_PATHS.put("AddAutoReplyMessage", "/C_Main/CallTextBlocking/AddAutoReplyMessage");

        SCREEN_PATHS.put("AntiTheftMain", "/C_Main/LostDeviceProtection");
        SCREEN_PATHS.put("EditLockMessage", "/C_Main/LostDeviceProtection/EditMessage");
        SCREEN_PATHS.put("LockScreenActivity", "/C_Main/LostDeviceProtection/LockScreen");
        SCREEN_PATHS.put("Login4AntiThief", "/C_Main/LostDeviceProtection/Login");

        SCREEN_PATHS.put("DataBackupAndRestoreActivity", "/C_Main/BackupAndRestoreMain");
        SCREEN_PATHS.put("DataBackupAndRestoreMainActivity", "/C_Main/BackupAndRestoreSetting");
        SCREEN_PATHS.put("HelpActivity", "/C_Main/Help");

        SCREEN_PATHS.put("InputAKActivity", "/C_Main/ExtendProtection/InputAK");
        SCREEN_PATHS.put("CreateAccount", "/C_Main/Login/CreateAccount");
        SCREEN_PATHS.put("Login", "/C_Main/Login");
        SCREEN_PATHS.put("PurchasePremSupportIntro", "/C_Main/ExtendProtection/PurchasePremSupportIntro");

        SCREEN_PATHS.put("OptimizerMainEntry", "/C_Main/SystemTuner");
        SCREEN_PATHS.put("AutoSaverActivity", "/C_Main/SystemTuner/AutoSaver");
        SCREEN_PATHS.put("AdvancedJAFActivity", "/C_Main/SystemTuner/AutoJAF");

        SCREEN_PATHS.put("WelcomeActivity", "/C_Main/FBScannerWelcome");
        SCREEN_PATHS.put("LoginProgressActivity", "/C_Main/FBScannerCheckPrivacy");
        SCREEN_PATHS.put("NoNetworkActivity", "/C_Main/FBScannerNoNetwork");
        SCREEN_PATHS.put("PrivacyScanActivity", "/C_Main/FBScannerScanResult");
        SCREEN_PATHS.put("AppManagerActivity", "/C_Main/AppManager");
        SCREEN_PATHS.put("CheckPermissionNotification", "/C_Main/CheckPermission");
    }

    /**
     * Outside MUP mode, returns the saved utm_campaign, or the url_parameter_VID_value string
     * resource when none was saved. In MUP mode it returns MupAgent's "VID" response value.
     */
    public static String getVid(Context appContext){
        String vid;
        if (!MUPPreferenceHelper.getInstance(appContext).isMupMode()) {
            vid = appContext.getSharedPreferences("ReferralParamsFile",
                    Context.MODE_PRIVATE).getString("utm_campaign", null);
            if (vid == null) {
                Log.v(TAG, "VID get from file is empty, get it from string.xml instead");
                vid = appContext.getString(R.string.url_parameter_VID_value);
            }
        } else {
            vid = MupAgent.getResponseValue("VID");
        }
        return vid;
    }
    /**
     * Builds one event and queues it; nothing is sent on the caller's thread. The action is
     * replaced by its screen path when one exists. The label may gain an "Expired_" prefix, and
     * the category comes from the type.
     */
    public static void trackEvent(Context context, int type,
                               String action, String label, int value) {

        // The opt-in preference is read through the context registered under AppKeys.key, not the
        // one passed in.
        AppPreferences.init((Context) ServiceLocator.get(AppKeys.key));
        // Events are dropped when the user has not opted in to "help improve" or when tracking is
        // switched off.
        if (!AppPreferences.isHelpImproveTmms() || !ENABLED) {
            return;
        }

        // Example: action "SettingsActivity" becomes "/C_Main/Settings". An action with no entry,
        // or a null action, is kept as given.
        String screenPath = getScreenPath(action);
        if (screenPath != null) {
            action = screenPath;
        }

        String category = null;

        boolean isExpired;

        // The first branch whose type matches and whose switch is on sets the category. A matching
        // type whose switch is off falls through to the final else.
        if (type == TYPE_TAB_CHANGED && ENABLE_TAB_CHANGED) {
            category = CATEGORY_TAB_CHANGED;
        } else if (type == TYPE_CUSTOMIZE && ENABLE_CUSTOMIZE) {
            category = CATEGORY_CUSTOMIZE;
            // The Expired_ prefix is added only after init has set appContext. Example: label
            // "Scan" with needsLicenseCheck true becomes "Expired_Scan". Before init the label is
            // left as it is.
            if(appContext != null){
                isExpired = LicenseUtils.needsLicenseCheck(appContext);
                label = isExpired?"Expired_" + label:label;
            }
        } else if (type == TYPE_BUTTON_CLICK && ENABLE_BUTTON_CLICK) {
            category = CATEGORY_BUTTON_CLICK;
            if(appContext != null){
                isExpired = LicenseUtils.needsLicenseCheck(appContext);
                label = isExpired?"Expired_" + label:label;
            }
        } else if (type == TYPE_TRIGGER_LAUNCH && ENABLE_TRIGGER_LAUNCH) {
            category = CATEGORY_TRIGGER_LAUNCH;
        } else if (type == TYPE_INSTALL_EVENT && ENABLE_INSTALL_EVENT) {
            category = CATEGORY_INSTALL_EVENT;
        } else if (type == TYPE_REAL_TIME_SCAN && ENABLE_REAL_TIME_SCAN) {
            category = CATEGORY_REAL_TIME_SCAN;

        } else if (type == TYPE_TM_ACCOUNT_ACTION && ENABLE_TM_ACCOUNT_ACTION) {
            category = CATEGORY_TM_ACCOUNT_ACTION;
        } else if (type == TYPE_PURCHASE_TMMS && ENABLE_PURCHASE_TMMS) {
            category = CATEGORY_PURCHASE_TMMS;
        } else if (type == TYPE_PURCHASE_LP && ENABLE_PURCHASE_LP) {
            category = CATEGORY_PURCHASE_LP;
        } else if (type == TYPE_E2E_F1 && ENABLE_E2E) {
            category = CATEGORY_E2E_F1;
        } else if (type == TYPE_E2E_F2 && ENABLE_E2E) {
            category = CATEGORY_E2E_F2;
        } else if (type == TYPE_E2E_F3 && ENABLE_E2E) {
            category = CATEGORY_E2E_F3;
        } else if (type == TYPE_IAP && ENABLE_IAP) {
            category = CATEGORY_IAP;
        }

        else {
            // Reached for an unknown type, e.g. 99, or a disabled one, so no event is queued.
            return;
        }

        if (DEBUG_LOG_ENABLED) {
            Log.v(TAG, "In Event, category = " + category + ", action = " + action
                    + ", label = " + label);
        }

        AnalyticsTracker.queueEvent(category, action, label, value);

    }

    /**
     * Saves the campaign as utm_campaign, which getVid then prefers over the string resource. A
     * null campaign leaves the stored value unchanged. commit writes synchronously on the calling
     * thread.
     */
    public static void saveCampaign(Context context, String gaCampaign){
        if (gaCampaign != null){
            context.getSharedPreferences("ReferralParamsFile",
                    Context.MODE_PRIVATE).edit().putString("utm_campaign", gaCampaign).commit();
        }
    }

    /**
     * Holds every task added by enqueue: events, page views and the analytics-init task. It is
     * unbounded and visible to the rest of the package.
     */
    static final LinkedBlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<Runnable>();
    private static Object queueLock = new Object();
    /**
     * Created and started at most once, by the first init call that receives a non-null context.
     */
    private static TrackerThread trackerThread;

    /**
     * Adds the task only while ENABLED is true; otherwise the task is discarded.
     */
    private static void enqueue(Runnable task) {
        if (ENABLED) {
            synchronized (queueLock) {
                pendingTasks.add(task);
            }
        }
    }

    /**
     * Goes through trackScreenView with no referrer, so the opt-in check applies and the view is
     * queued rather than sent.
     */
    public static void sendScreen(String pageName) {
        AnalyticsTracker.trackScreenView(pageName, null);
    }

    /**
     * Other names used by callers for sendScreen.
     */
    public static void trackScreen(String pageName) {
        sendScreen(pageName);
    }

    public static void trackPage(String pageName) {
        sendScreen(pageName);
    }

    /**
     * Other names used by callers for init.
     */
    public static void registerActivity(Context context) {
        init(context);
    }

    public static void attach(Context context) {
        init(context);
    }

    public static void initTracker(Context context) {
        init(context);
    }

    /**
     * Other name used by callers for trackEvent.
     */
    public static void track(Context context, int type, String action, String label, int value) {
        trackEvent(context, type, action, label, value);
    }

    /**
     * Form with the place the event came from (e.g. "fromPC"), joined to the label.
     */
    public static void track(Context context, int type, String action, String label, String source, int value) {
        // The source is appended to the label with an underscore. Example: label "Settings" and
        // source "fromPC" give "Settings_fromPC". A null label gives "null_fromPC" by Java string
        // concatenation.
        trackEvent(context, type, action, label + "_" + source, value);
    }
    /**
     * Sends a screen view at once on the caller's thread. It makes no opt-in or ENABLED check and
     * does nothing for a null page name. Each getTracker call here recomputes the five custom
     * dimensions.
     */
    public static void sendScreenView(String pageName, Uri refferUrl) {
        if (pageName != null) {
            getTracker().setScreenName(pageName);
            if (refferUrl != null) {
                Log.v(TAG, "campaign " + refferUrl.toString());
                // Campaign parameters parsed from the referrer URL are attached to this hit only.
                getTracker().send(getScreenViewBuilder().setCampaignParamsFromUrl(refferUrl.toString()).build());
                // The builder is shared, so the referrer is replaced with an empty URL before
                // later screen views reuse it.
                getScreenViewBuilder().setCampaignParamsFromUrl("");
            } else {
                getTracker().send(getScreenViewBuilder().build());
            }
            // Clears the screen name set above so it does not carry over to later hits sent
            // through the shared tracker.
            getTracker().setScreenName("");
        }
    }


    private static void queueEvent(String category, String action, String label, int value) {
        enqueue(new EventTask(category, action, label, value));
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    /**
     * Stores the first-seen campaign under a separate key. getOriginalCampaign reads it back, and
     * isCampaignChanged compares it with the current VID.
     */
    public static void saveOriginalCampaign(Context context, String gaCampaign){
        if (gaCampaign != null){
            context.getSharedPreferences("ReferralParamsFile",
                    Context.MODE_PRIVATE).edit().putString("original_utm_campaignoriginal", gaCampaign).commit();
        }
    }

    /**
     * Queues a PageViewTask for the page and optional referrer when the user has opted in. The
     * ENABLED check happens inside enqueue.
     */
    public static void trackScreenView(String pageName, Uri refferUrl){

        AppPreferences.init((Context) ServiceLocator.get(AppKeys.key));
        if (!AppPreferences.isHelpImproveTmms()) {
            return;
        }
        enqueue(new PageViewTask(pageName, refferUrl));
    }

    /**
     * Always false in PID/VID factory mode or MUP mode. Otherwise true when no original campaign
     * was saved, or when it differs from getVid. Example: original "A" and current VID "B" give
     * true.
     */
    public static boolean isCampaignChanged(Context context) {
        if (NetworkJobManager.getInstance(context).isPidAndVidFactoryMode()
            || MUPPreferenceHelper.getInstance(context).isMupMode()) {
            return false;
        } else {
            String originalCampaign = getOriginalCampaign(context);
            if (TextUtils.isEmpty(originalCampaign) || !originalCampaign.equals(getVid(context))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null for a key with no entry, including a null key, so callers keep their own value.
     */
    static String getScreenPath(String className) {
        return SCREEN_PATHS.containsKey(className) ? (String) SCREEN_PATHS.get(className) : null;
    }

    /**
     * Only the first call with a non-null context has any effect, since appContext is static and
     * set once. A null context only logs an error, so a later non-null call can still initialise.
     */
    public static void init(Context context) {
        if (appContext == null) {
            if (context == null) {
                Log.e(AnalyticsTracker.TAG, "Context cannot be null");
            } else {
                // The application context is stored instead of the caller's context, so the static
                // field does not keep an Activity alive.
                appContext = context.getApplicationContext();
                // Checked once per process. If the license needs checking, later virus-scanner
                // screens and real-time-scan events are reported under Expired_ names.
                if(LicenseUtils.needsLicenseCheck(appContext)){
                    SCREEN_PATHS.put("ThreatScannerMain", "/C_Main/Expired_VirusScanner");
                    SCREEN_PATHS.put("ScanLog", "/C_Main/Expired_VirusScanner/ScanLog");
                    SCREEN_PATHS.put("LogDetailScan", "/C_Main/Expired_VirusScanner/ScanLog/Detail");
                    SCREEN_PATHS.put("UpdateLog", "/C_Main/Expired_VirusScanner/UpdateLog");
                    SCREEN_PATHS.put("LogDetailUpdate", "/C_Main/Expired_VirusScanner/UpdateLog/Detail");
                    SCREEN_PATHS.put("ScanningActivity_ThreatScan", "/C_Main/Expired_VirusScanner/Scanning");
                    SCREEN_PATHS.put("ThreatScan_result", "/C_Main/Expired_VirusScanner/ScanResult");

                    CATEGORY_REAL_TIME_SCAN = "Expired_RealTimeScan";
                }

                // Guarded separately so the thread is never started twice.
                if (trackerThread == null) {
                    trackerThread = new TrackerThread();
                    trackerThread.start();
                }
            }
        }
    }

    /**
     * No instances are made; every entry point is static.
     */
    private AnalyticsTracker() {

    }

    private static String getOriginalCampaign(Context context) {
        return context.getSharedPreferences("ReferralParamsFile", Context.MODE_PRIVATE).getString("original_utm_campaignoriginal", null);
    }

    /**
     * One builder of each kind is reused for every hit, so the custom dimensions set on them stay
     * until setCustomDimensions overwrites them.
     */
    private static HitBuilders.EventBuilder eventBuilder = null;
    private static HitBuilders.ScreenViewBuilder screenViewBuilder = null;

    /**
     * Lazily creates the shared event builder on first use.
     */
    static HitBuilders.EventBuilder getEventBuilder(){
        if (eventBuilder == null){
            eventBuilder = new HitBuilders.EventBuilder();
        }

        return eventBuilder;
    }

    private static HitBuilders.ScreenViewBuilder getScreenViewBuilder(){
        if (screenViewBuilder == null){
            screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        }

        return screenViewBuilder;
    }

    private static Tracker tracker = null;

    /**
     * Relies on appContext having been set by init before the first call. The tracker is
     * configured from the analytics XML resource on creation.
     */
    static Tracker getTracker(){
        if (tracker == null){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);
            tracker = analytics.newTracker(R.xml.analytics);

            // Advertising-ID collection is turned on once, when the tracker is created.
            tracker.enableAdvertisingIdCollection(true);
            // Queues the GoogleAnalyticsInitTask only on the call that creates the tracker.
            initCustomVars();
        }
        // Runs on every call, so each hit built after getTracker carries the current VID, PID,
        // version, license and user ID.
        setCustomDimensions();

        return tracker;
    }

    /**
     * Queues rather than runs the init task, so it is dropped when ENABLED is false.
     */
    private static void initCustomVars() {
        AnalyticsTracker.enqueue(new GoogleAnalyticsInitTask());
    }

    /**
     * Fills dimensions 1 to 5 on both shared builders: PID, VID, display version, license stamp
     * and user ID. Any empty value is sent as the literal text "null".
     */
    static void setCustomDimensions(){
        String vid = getVid(appContext);
        if(TextUtils.isEmpty(vid)){
            vid = "null";
        }
        String pid = NetworkJobManager.getInstance(appContext).pid();
        if(TextUtils.isEmpty(pid)){
            pid = "null";
        }
        // Stamp format is trial/paid, then an underscore, then expired/valid. Example: a trial
        // whose license needs checking gives "trial_expired".
        StringBuffer licenseStamp = new StringBuffer();

        NetworkJobManager networkJobManager = NetworkJobManager.getInstance(appContext);
        if(null!= networkJobManager) {
            licenseStamp.append(networkJobManager.isTrial() ? LICENSE_TRIAL : LICENSE_PAID);
            licenseStamp.append("_");
            licenseStamp.append(LicenseUtils.needsLicenseCheck(appContext) ? LICENSE_EXPIRED : LICENSE_VALID);
        }

        String license = licenseStamp.toString();

        // Empty only when NetworkJobManager.getInstance returned null, because then nothing was
        // appended.
        if(TextUtils.isEmpty(license)){
            license = "null";
        }

        String guid = UserIdHelper.getUserId(appContext);
        if(TextUtils.isEmpty(guid)){
            guid = "null";
        }

        if(DEBUG_LOG_ENABLED){
            Log.v(TAG, "setCustomVar, pid = " + pid + ", vid = " + vid
                    + ", version = " + VersionInfo2.getDisplayVersion() + ", license = " + license + ", guid = "+ guid);
        }

        ((HitBuilders.EventBuilder)getEventBuilder().setCustomDimension(1, pid))
                .setCustomDimension(2, vid)
                .setCustomDimension(3, VersionInfo2.getDisplayVersion())
                .setCustomDimension(4, license)
                .setCustomDimension(5, guid);

        ((HitBuilders.ScreenViewBuilder)getScreenViewBuilder().setCustomDimension(1, pid))
                .setCustomDimension(2, vid)
                .setCustomDimension(3, VersionInfo2.getDisplayVersion())
                .setCustomDimension(4, license)
                .setCustomDimension(5, guid);
    }
}

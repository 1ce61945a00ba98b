/*
 * Routes the app's analytics calls to the Google Analytics tracker library on one background
 * thread. Static trackEvent maps an action code and an activity key to an event category, action
 * and label, and the instance methods wrap each library call in a small Runnable task.
 * queueToTrackerThreadIfEnabled adds each task to trackerQueue, and TrackerThread drains that
 * queue one task at a time. The static sessionNeeded flag is read and cleared when a task is
 * queued, so only the first event or activity start after it is set starts a session. The first
 * setContext call fixes the shared context and account id and starts the thread; tasks queued
 * earlier wait in the queue until then.
 */
package com.pelsavio.tmmssuite.tracker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.analytics.Item;
import com.google.android.apps.analytics.Transaction;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogInformation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Tracker class contains google analytics related interfaces. Note: when a
 * Runnable is added to the task queue, a "sessionNeeded" boolean must be
 * captured which may become false by the time the Runnable is executed.
 * 
 */
public class Tracker {
	public static final String LOG_TAG = LogInformation.makeLogTag(Tracker.class);
	/**
	 * Action codes for trackEvent: each selects one category string below and one auto*Tracking
	 * switch. A code outside 1 to 9 logs nothing.
	 */
	public static int TabChanged = 1;
	public static int Customize = 2;
	public static int ButtonClick = 3;
	public static int TriggerLaunch = 4;
	public static int InstallEvent = 5;
	public static int RealTimeScan = 6;
	public static int AccountAction = 7;
	public static int PurchaseTmms = 8;
	public static int PurchaseLP = 9;
	/**
	 * Event category names sent for the matching action code. REALTIMESCAN is reassigned in
	 * setContext when the license is expired, so later RealTimeScan events use the new name.
	 */
	public static String TABCHANGED = "TabChanged";
	public static String CUSTOMIZE = "Customize";
	public static String BUTTONCLICK = "ButtonClick";
	public static String TRIGGERLAUNCH = "TriggerLaunch";
	public static String INSTALLEVENT = "InstallEvent";
	public static String REALTIMESCAN = "RealTimeScan";
	public static String ACCOUNTACTION = "TMAccountAction";
	public static String PURCHASETMMS = "PurchaseTmms";
	public static String PURCHASELP = "PurchaseLP";
	public static String Launcher = "Launcher";
	public static String Notification = "Notification";
	public static String TriggerFromLauncher = "TriggerFromLauncher";
	public static String TriggerFromRTScan = "RealTimeScan_Ntn";
	public static String TriggerFromCallBlocked = "CallBlocked_Ntn";
	public static String TriggerFromTextBlocked = "TextBlocked_Ntn";
	public static String TriggerFromExpiredAlert = "ExpiredAlert_Ntn";
	public static String TriggerFromUpdate = "Update_Ntn";
	public static String TriggerFromOngoing = "Ongoing_Ntn";
	public static String TriggerFromManualScan = "ManualScan_Ntn";
	public static String TriggerFromLDP = "LDPNotLogin_Ntn";
	/**
	 * Custom variable names that setCustomVar writes into slots 1, 2 and 3.
	 */
	public static String CustomVar_PID = "PID";
	public static String CustomVar_VID = "VID";
	public static String CustomVar_Version = "Version";
	/**
	 * SharedPreferences key, in the same "ReferralParamsFile" file as the current VID, that holds
	 * the campaign value isVIDWithFlag compares against.
	 */
	private static final String ORIGINAL_UTM_CAMPAIGN = "original_utm_campaignoriginal";
	/**
	 * When false, trackEvent does nothing, every queue call drops its task, and
	 * getGoogleAnalyticsTracker returns null while no tracker has been created.
	 */
	private static boolean gaEnabled = true;
	/**
	 * Filled from a string resource on the first successful setContext if still null; passed to
	 * every startNewSession call.
	 */
	static String gaAccountId = null;
	/**
	 * Application context stored by the first setContext call with a non-null context; later calls
	 * leave it unchanged.
	 */
	static Context gaContext;
	static boolean gaDebug = false;
	/**
	 * Per-action switches read by trackEvent; setting one false silences its action code while the
	 * others still log.
	 */
	private static boolean autoTabChangedTracking = true;
	private static boolean autoButtonClickTracking = true;
	private static boolean autoCustomizeTracking = true;
	private static boolean autoTriggerLaunchTracking = true;
	private static boolean autoInstallEventTracking = true;
	private static boolean autoRealTimeScanTracking = true;
	private static boolean autoAccountActionTracking = true;
	private static boolean autoPurchaseTmmsTracking = true;
	private static boolean autoPurchaseLPTracking = true;

	public static boolean isEnabled() {
		return gaEnabled;
	}
	/**
	 * Returns the stored "utm_campaign" preference, or the default resource string when no value
	 * is stored. Only a missing key triggers the fallback; a stored empty string is returned as it
	 * is.
	 */
	public static String getVID(Context c) {
		String VidFromFile = null;
		VidFromFile = c.getSharedPreferences("ReferralParamsFile",
				Context.MODE_PRIVATE).getString("utm_campaign", null);
		if (VidFromFile == null) {
			Log.v(LOG_TAG, "VID get from file is empty, get it from string.xml instead");
			// default VID string resource
			VidFromFile = c.getString(2131165217);
		}
		return VidFromFile;
	}
	/**
	 * Reads the saved campaign value; null when setOriginalUtm_campaign has never stored one.
	 */
	private static String getOriginalUtm_campaign(Context c) {
		String OriginalVidFromFile = null;
		OriginalVidFromFile = c.getSharedPreferences("ReferralParamsFile",
				Context.MODE_PRIVATE).getString(ORIGINAL_UTM_CAMPAIGN, null);
		return OriginalVidFromFile;
	}

	/**
	 * True only outside PID/VID factory mode and only when the saved campaign is empty or differs
	 * from getVID.
	 */
	public static boolean isVIDWithFlag(Context c) {
		if (!NetworkJobManager.getInstance(c).isPidAndVidFactoryMode()) {
			String originalVid = getOriginalUtm_campaign(c);
			// Example: saved "a" and current "b" gives true; saved "a" and current "a" gives
			// false; nothing saved gives true.
			if (TextUtils.isEmpty(originalVid) || !originalVid.equals(getVID(c))) {
				// outside factory mode: no original campaign stored yet,
				// or the current VID differs from it
				return true;
			}
		}
		return false;
	}

	/**
	 * A null campaign is ignored, so the previously saved value stays. commit writes synchronously
	 * before returning.
	 */
	public static void setOriginalUtm_campaign(Context c, String utm_campaign) {
		if (utm_campaign != null) {
			c.getSharedPreferences("ReferralParamsFile", Context.MODE_PRIVATE).edit()
					.putString(ORIGINAL_UTM_CAMPAIGN, utm_campaign).commit();
		}
	}
	/**
	 * Overwrites the VID that getVID returns; a null argument leaves the stored value unchanged.
	 */
	public static void setVID(Context c, String utm_campaign) {
		if (utm_campaign != null) {
			c.getSharedPreferences("ReferralParamsFile", Context.MODE_PRIVATE).edit()
					.putString("utm_campaign", utm_campaign).commit();
		}
	}

	/**
	 * Lazily created by the synchronized getTracker, so concurrent first calls share one instance.
	 */
	private static Tracker instance = null;

	/**
	 * Return an static instance of the tracker class.
	 * 
	 * @return an static instance of the tracker class.
	 */
	public static synchronized Tracker getTracker() {
		if (instance == null) {
			instance = new Tracker();
		}
		return instance;
	}

	/**
	 * Builds one event and queues it. category is first replaced by its page path when it is an
	 * activityNameMap key. It then becomes the event action, id becomes the label, and the action
	 * code picks the category. Example: action 3 with category "Menu" and id "Ok" sends category
	 * "ButtonClick", action "/C_Main/Menu", label "Ok". With an expired license the label becomes
	 * "Expired_Ok".
	 */
	public static void trackEvent(Context context, int action, String category, String id,
			int value) {
		if (gaEnabled) {
			// Stores the context and starts TrackerThread on the first successful call; without
			// it, queued tasks are never run.
			getTracker().setContext(context);
			boolean logEvent = false;
			String evtCategory = null;
			String evtAction = null;
			String evtLabel = null;

			// An unmapped category is kept as the raw string passed in.
			String newCategory = getActivityName(category);
			if (newCategory != null) {
				category = newCategory;
			}

			if (action == TabChanged && autoTabChangedTracking) {
				evtCategory = TABCHANGED;
				evtAction = category;
				evtLabel = id;
				logEvent = true;
			} else if (action == Customize && autoCustomizeTracking) {
				evtCategory = CUSTOMIZE;
				evtAction = category;
				evtLabel = id;
				// Only Customize and ButtonClick labels get the "Expired_" prefix; gaContext is
				// checked because setContext leaves it null when given a null context.
				if (gaContext != null && LicenseManager.isExpired(gaContext)) {
					evtLabel = "Expired_" + evtLabel;
				}
				logEvent = true;
			} else if (action == ButtonClick && autoButtonClickTracking) {
				evtCategory = BUTTONCLICK;
				evtAction = category;
				evtLabel = id;
				if (gaContext != null && LicenseManager.isExpired(gaContext)) {
					evtLabel = "Expired_" + evtLabel;
				}
				logEvent = true;
			} else if (action == TriggerLaunch && autoTriggerLaunchTracking) {
				evtCategory = TRIGGERLAUNCH;
				evtAction = category;
				evtLabel = id;
				logEvent = true;
			} else if (action == InstallEvent && autoInstallEventTracking) {
				evtCategory = INSTALLEVENT;
				evtAction = category;
				evtLabel = id;
				logEvent = true;
			} else if (action == RealTimeScan && autoRealTimeScanTracking) {
				evtCategory = REALTIMESCAN;
				evtAction = category;
				evtLabel = id;
				logEvent = true;
			} else if (action == AccountAction && autoAccountActionTracking) {
				evtCategory = ACCOUNTACTION;
				evtAction = category;
				evtLabel = id;
				logEvent = true;
			} else if (action == PurchaseTmms && autoPurchaseTmmsTracking) {
				evtCategory = PURCHASETMMS;
				evtAction = category;
				evtLabel = id;
				logEvent = true;
			} else if (action == PurchaseLP && autoPurchaseLPTracking) {
				evtCategory = PURCHASELP;
				evtAction = category;
				evtLabel = id;
				logEvent = true;
			}
			// logEvent stays false when the action code is unknown or its switch is off, so
			// nothing is queued.
			if (logEvent)
			{
				if (gaDebug) {
					Log.v(LOG_TAG, "In Event, category = " + evtCategory
							+ ", action = " + evtAction + ", label = " + evtLabel);
				}
				getTracker().trackEvent(evtCategory, evtAction, evtLabel, value);
			}
			
		}
	}

	/**
	 * Captures sessionNeeded and clears it at queue time, so the task starts a session only if no
	 * earlier event or activity start already claimed the flag.
	 */
	private void trackEvent(String category, String action, String label, int value) {
		final boolean startASession = sessionNeeded;
		sessionNeeded = false;
		queueToTrackerThreadIfEnabled(new TrackEventTask(this, startASession, category, action, label, value));
	}

	/**
	 * Maps activity or screen keys to page paths used as page view names and as event actions;
	 * lookups on a missing key give null. setContext overwrites the virus scanner entries for
	 * expired licenses.
	 */
	private static Map activityNameMap = new HashMap();

	static {
		activityNameMap.put("TmmsSuiteComMainEntry", "/C_Main");
		activityNameMap.put("ScanningActivity_BothScan", "/C_Main/Scanning");
		activityNameMap.put("BothScan_result", "/C_Main/ScanResult");
		activityNameMap.put("ExtendProtection", "/C_Main/ExtendProtection");
		activityNameMap.put("SettingsActivity", "/C_Main/Settings");
		activityNameMap.put("LogHistoryActivity", "/C_Main/DiagnosticLogHistory");
		activityNameMap.put("PremiumActivity", "/C_Main/Premium");
		activityNameMap.put("Login", "/C_Main/Login");
		activityNameMap.put("Menu", "/C_Main/Menu");
		activityNameMap.put("ScanSummaryHistoryActivity_threat", "/C_Main/ThreatScanSummary");
		activityNameMap.put("ScanSummaryHistoryActivity_privacy", "/C_Main/PrivacyScanSummary");
		activityNameMap.put("ScanSummaryDetailActivity_threat", "/C_Main/ThreatScanSummary/Detail");
		activityNameMap.put("ScanSummaryDetailActivity_privacy", "/C_Main/PrivacyScanSummary/Detail");
		activityNameMap.put("SecondEmailSetupActivity", "/C_Main/SetupAlternateEmail");
		activityNameMap.put("ManualAddEmailAddress_add", "/C_Main/SetupAlternateEmail/Add");
		activityNameMap.put("ManualAddEmailAddress_edit", "/C_Main/SetupAlternateEmail/Edit");
		activityNameMap.put("AboutPageActivity", "/C_Main/AboutPage");

		activityNameMap.put("ThreatScannerMain", "/C_Main/VirusScanner");
		activityNameMap.put("ScanLog", "/C_Main/VirusScanner/ScanLog");
		activityNameMap.put("UpdateLog", "/C_Main/VirusScanner/UpdateLog");
		activityNameMap.put("LogDetailScan", "/C_Main/VirusScanner/ScanLog/Detail");
		activityNameMap.put("LogDetailUpdate", "/C_Main/VirusScanner/UpdateLog/Detail");
		activityNameMap.put("ScanningActivity_ThreatScan", "/C_Main/VirusScanner/Scanning");
		activityNameMap.put("ThreatScan_result", "/C_Main/VirusScanner/ScanResult");

		activityNameMap.put("PrivacyScannerMainActivity", "/C_Main/PrivacyScanner");
		activityNameMap.put("PrivacyHistoryActivity", "/C_Main/PrivacyScanner/History");
		activityNameMap.put("PrivacyAppDetailActivity", "/C_Main/PrivacyScanner/History/Detail");
		activityNameMap.put("ScanningActivity_PrivacyScan", "/C_Main/PrivacyScanner/Scanning");
		activityNameMap.put("PrivacyAddInstalledApprovalActivity", "/C_Main/PrivacyScanner/AddTrustedApps/FromInstalled");
        activityNameMap.put("PrivacyAddHistoryApprovalActivity", "/C_Main/PrivacyScanner/AddTrustedApps/FromHistory");
		activityNameMap.put("PrivacyScan_result", "/C_Main/PrivacyScanner/ScanResult");
        activityNameMap.put("TrustedApps", "/C_Main/PrivacyScanner/TrustedApps");

		activityNameMap.put("FacebookScannerMainActivity", "/C_Main/FacebookScannerMain");
		activityNameMap.put("FacebookScannerSettingActivity", "/C_Main/FacebookScannerSetting");
		

		activityNameMap.put("WtpMainActivity", "/C_Main/SurfSurfing");
		activityNameMap.put("ApprovedListActivity_WTP_WHITE", "/C_Main/SurfSurfing/SafeSurfing/ApprovedList");
		activityNameMap.put("ApprovedListActivity_WTP_BLACK", "/C_Main/SurfSurfing/SafeSurfing/BlockedList");
		activityNameMap.put("WtpHistoryActivity_wrs", "/C_Main/SurfSurfing/SafeSurfing/History");
		activityNameMap.put("BlockUrlLogDetail_WTP", "/C_Main/SurfSurfing/SafeSurfing/History/Details");
		activityNameMap.put("ApprovedListActivity_PC_WHITE", "/C_Main/SurfSurfing/ParentalControls/ApprovedList");
		activityNameMap.put("ApprovedListActivity_PC_BLACK", "/C_Main/SurfSurfing/ParentalControls/BlockedList");
		activityNameMap.put("WtpHistoryActivity_pc", "/C_Main/SurfSurfing/ParentalControls/History");
		activityNameMap.put("BlockUrlLogDetail_PC", "/C_Main/SurfSurfing/ParentalControls/History/Details");

		activityNameMap.put("CallTextMainActivity", "/C_Main/CallTextBlocking");
		
		activityNameMap.put("BWListActivity_Call_Black", "/C_Main/CallTextBlocking/CallBlocker/BlockedList");
		activityNameMap.put("BWListActivity_Call_White", "/C_Main/CallTextBlocking/CallBlocker/ApprovedList");
		activityNameMap.put("BWListActivity_Text_Black", "/C_Main/CallTextBlocking/TextBlocker/BlockedList");
		activityNameMap.put("BWListActivity_Text_White", "/C_Main/CallTextBlocking/TextBlocker/ApprovedList");
		activityNameMap.put("smsContent", "/C_Main/CallTextBlocking/TextBlocker/History/Details");
		activityNameMap.put("ReplySMS_SMS", "/C_Main/CallTextBlocking/TextBlocker/AutomaticReply");
		activityNameMap.put("ReplySMS_Call", "/C_Main/CallTextBlocking/CallBlocker/AutomaticReply");
		activityNameMap.put("RecordActivity", "/C_Main/CallTextBlocking/CallBlocker/History");
		activityNameMap.put("RecordActivity4SMS", "/C_Main/CallTextBlocking/TextBlocker/History");
		activityNameMap.put("SMSAnnoySetting", "/C_Main/CallTextBlocking/TextBlocker/BlockannoyingTexts");
		activityNameMap.put("EditAutoReplyMessage", "/C_Main/CallTextBlocking/EditAutoReplyMessage");
		activityNameMap.put("AddAutoReplyMessage", "/C_Main/CallTextBlocking/AddAutoReplyMessage");

		activityNameMap.put("AntiTheftMain", "/C_Main/LostDeviceProtection");
		activityNameMap.put("EditLockMessage", "/C_Main/LostDeviceProtection/EditMessage");
		activityNameMap.put("LockScreenActivity", "/C_Main/LostDeviceProtection/LockScreen");
		activityNameMap.put("Login4AntiThief", "/C_Main/LostDeviceProtection/Login");
		
		activityNameMap.put("DataBackupAndRestoreActivity", "/C_Main/BackupAndRestoreMain");
		activityNameMap.put("DataBackupAndRestoreMainActivity", "/C_Main/BackupAndRestoreSetting");
		activityNameMap.put("HelpActivity", "/C_Main/Help");
		activityNameMap.put("InputAKActivity", "/C_Main/ExtendProtection/InputAK");
		activityNameMap.put("CreateAccount", "/C_Main/Login/CreateAccount");
		activityNameMap.put("Login", "/C_Main/Login");
		activityNameMap.put("PurchasePremSupportIntro", "/C_Main/ExtendProtection/PurchasePremSupportIntro");
	}

	/**
	 * Returns the mapped path, or null for keys with no entry, including null.
	 */
	static String getActivityName(String name) {
		if (activityNameMap.containsKey(name)) {
			return (String) activityNameMap.get(name);
		} else {
			return null;
		}
	}

	/**
	 * Seconds between dispatches, passed to each startNewSession call.
	 */
	int gaDispatchPeriod = 60;
	boolean gaDryRun = false;
	/**
	 * Sample rate applied by ApplySettingsTask along with the dry run, debug and anonymize
	 * settings.
	 */
	int gaSampleRate = 100;
	boolean gaAnonymizeIp = false;
	/**
	 * When true, TrackActivityStartTask sends a page view; when false, a session start sends an
	 * empty event instead.
	 */
	boolean autoActivityTracking = true;
	/**
	 * Library instance, created lazily on the first getGoogleAnalyticsTracker call.
	 */
	GoogleAnalyticsTracker tracker = null;
	/**
	 * Unbounded FIFO drained by TrackerThread. All library calls run on that single
	 * thread, in queue order.
	 */
	final LinkedBlockingQueue trackerQueue = new LinkedBlockingQueue();
	/**
	 * Started once, inside the first setContext that sets gaContext.
	 */
	private TrackerThread trackerThread;
	private Object lock = new Object();
	/**
	 * True until the first trackEvent or trackActivityStart reads it, or
	 * trackActivityRetainNonConfigurationInstance clears it.
	 */
	public static boolean sessionNeeded = true;

	private Tracker() {
	}

	/**
	 * Creates the library singleton on first use and queues ApplySettingsTask to configure it. That
	 * configuration runs only when ApplySettingsTask reaches the head of the queue, not before this
	 * returns.
	 */
	final GoogleAnalyticsTracker getGoogleAnalyticsTracker() {
		if (tracker == null && gaEnabled) {
			tracker = GoogleAnalyticsTracker.getInstance();
			// ApplySettingsTask goes to the end of the queue, so the current task and any tasks
			// already queued use the tracker before its settings and custom variables are applied.
			this.initializeTracker();
		}
		return tracker;
	}

	private void initializeTracker() {
		queueToTrackerThreadIfEnabled(new ApplySettingsTask(this));
	}

	/**
	 * Runs on the tracker thread from ApplySettingsTask and reads gaContext, so it needs
	 * setContext to have succeeded. It sets PID, VID and version in custom variable slots 1 to 3,
	 * each with scope 1.
	 */
	final void setCustomVar() {		
		String vid = getVID(gaContext);
		// A null or empty VID is sent as the literal text "null".
		if (vid == null || vid.equals(""))
			vid = "null";
		String pid = NetworkJobManager.getInstance(gaContext).pid();
		if (gaDebug) {			
			Log.v(LOG_TAG, "setCustomVar, pid = " + pid + ", vid = " + vid + ",version = " + VersionInfo2.getFullVersion());
		}
		getGoogleAnalyticsTracker().setCustomVar(1, CustomVar_PID, pid, 1);
		getGoogleAnalyticsTracker().setCustomVar(2, CustomVar_VID, vid, 1);
		getGoogleAnalyticsTracker().setCustomVar(3, CustomVar_Version, VersionInfo2.getFullVersion(), 1);
	}

	public void addItem(final Item item) {
		queueToTrackerThreadIfEnabled(new AddItemTask(this, item));
	}

	public void addTransaction(final Transaction transaction) {
		queueToTrackerThreadIfEnabled(new AddTransactionTask(this, transaction));
	}

	public void clearTransactions() {
		queueToTrackerThreadIfEnabled(new ClearTransactionsTask(this));
	}

	public void dispatch() {
		queueToTrackerThreadIfEnabled(new DispatchTask(this));
	}

	/**
	 * Tasks are silently dropped while gaEnabled is false; otherwise they run in the order they
	 * are added.
	 */
	private void queueToTrackerThreadIfEnabled(Runnable task) {
		if (gaEnabled) {
			synchronized (lock) {
				this.trackerQueue.add(task);
			}
		}
	}

	public void setContext(Context context) {
		// Only the first call with a non-null context does any work; a null context is logged and
		// leaves gaContext null, so the next call tries again.
		if (gaContext == null) {
			if (context == null) {
				Log.e(LOG_TAG, "Context cannot be null");
			} else {
				gaContext = context.getApplicationContext();
				if (gaAccountId == null) {
					// Google Analytics account id string resource
					gaAccountId = gaContext.getString(2131165245);
				}
				// expired licenses are tracked under separate page names
				if (LicenseManager.isExpired(gaContext)) {
					// The expiry check happens only on this first call, so the Expired_ page paths
					// and category reflect the license state at that moment.
					activityNameMap.put("ThreatScannerMain", "/C_Main/Expired_VirusScanner");
					activityNameMap.put("ScanLog", "/C_Main/Expired_VirusScanner/ScanLog");
					activityNameMap.put("LogDetailScan", "/C_Main/Expired_VirusScanner/ScanLog/Detail");
					activityNameMap.put("UpdateLog", "/C_Main/Expired_VirusScanner/UpdateLog");
					activityNameMap.put("LogDetailUpdate", "/C_Main/Expired_VirusScanner/UpdateLog/Detail");
					activityNameMap.put("ScanningActivity_ThreatScan", "/C_Main/Expired_VirusScanner/Scanning");
					activityNameMap.put("ThreatScan_result", "/C_Main/Expired_VirusScanner/ScanResult");
					
					REALTIMESCAN = "Expired_RealTimeScan";
				}

				// Starting the thread here, after gaContext and gaAccountId are set, means tasks
				// that start a session find both values ready.
				if (trackerThread == null) {
					trackerThread = new TrackerThread(this);
					trackerThread.start();
				}
			}
		}
	}

	public void setReferrer(final String referrer) {
		queueToTrackerThreadIfEnabled(new SetReferrerTask(this, referrer));
	}

	public void startNewSession() {
		queueToTrackerThreadIfEnabled(new StartNewSessionTask(this));
	}

	public void stopSession() {
		queueToTrackerThreadIfEnabled(new StopSessionTask(this));
	}

	/**
	 * Clears sessionNeeded so the next trackActivityStart or trackEvent does not start a new
	 * session.
	 */
	public void trackActivityRetainNonConfigurationInstance() {
		sessionNeeded = false;
	}

	public void trackActivityStart(final String name) {
		// Same capture-and-clear as the private trackEvent: the task remembers whether it must
		// start the session.
		final boolean startASession = sessionNeeded;
		sessionNeeded = false;
		queueToTrackerThreadIfEnabled(new TrackActivityStartTask(this, startASession, name));
	}

	/**
	 * Queues an empty event; see TrackActivityStopTask.
	 */
	public void trackActivityStop(final Activity activity) {
		queueToTrackerThreadIfEnabled(new TrackActivityStopTask(this));
	}

	public void trackPageView(final String name) {
		queueToTrackerThreadIfEnabled(new TrackPageViewTask(this, name));
	}

	public void trackTransactions() {
		queueToTrackerThreadIfEnabled(new TrackTransactionsTask(this));
	}

	/**
	 * Safe to read outer.tracker directly: this task is queued only from getGoogleAnalyticsTracker
	 * after tracker has been assigned.
	 */
	static final class ApplySettingsTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.tracker.setDebug(Tracker.gaDebug);
			this.outer.tracker.setDryRun(this.outer.gaDryRun);
			this.outer.tracker.setSampleRate(this.outer.gaSampleRate);
			this.outer.tracker.setAnonymizeIp(this.outer.gaAnonymizeIp);
			this.outer.setCustomVar();
		}

		ApplySettingsTask(Tracker outer) {
			this.outer = outer;
		}
	}

	/**
	 * Optionally starts a session, then sends a page view for the mapped activity name.
	 */
	static final class TrackActivityStartTask implements Runnable {

		final Tracker outer;
		final boolean startASession;

		public void run() {
			if (startASession) {
				Log.v(Tracker.LOG_TAG, "start a session in track activity");
				outer.getGoogleAnalyticsTracker().startNewSession(Tracker.gaAccountId,
						outer.gaDispatchPeriod, Tracker.gaContext);
				// With automatic activity tracking off, the new session still gets one hit, an
				// empty event.
				if (!outer.autoActivityTracking)
					outer.getGoogleAnalyticsTracker().trackEvent("", "", "", 0);
			}
			if (outer.autoActivityTracking) {
				String trackedPageName = Tracker.getActivityName(name);
				// Unmapped names send no page view; they are only logged in debug mode.
				if (trackedPageName != null) {
					outer.getGoogleAnalyticsTracker().trackPageView(trackedPageName);
				} else if (Tracker.gaDebug) {
					Log.e(Tracker.LOG_TAG, "page: " + name + " is not in tracked page list");			
				}
				if (Tracker.gaDebug) {
					Log.v(Tracker.LOG_TAG,
							(new StringBuilder())
									.append("In Page, pagename = ")
									.append(Tracker.getActivityName(name))
									.toString());
				}
			}
		}

		TrackActivityStartTask(Tracker tracker, boolean flag, String name) {
			outer = tracker;
			startASession = flag;

			this.name = name;
		}
		final String name;
	}

	/**
	 * Sends an empty event with value 0; the stopped activity is not used.
	 */
	static final class TrackActivityStopTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().trackEvent("", "", "", 0);
		}

		TrackActivityStopTask(Tracker tracker) {
			outer = tracker;
		}
	}

	static final class AddItemTask implements Runnable {

		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().addItem(item);
		}

		AddItemTask(Tracker tracker, Item item) {
			outer = tracker;

			this.item = item;
		}
		final Item item;
	}

	static final class AddTransactionTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().addTransaction(transaction);
		}

		AddTransactionTask(Tracker outer, Transaction transaction) {
			this.outer = outer;

			this.transaction = transaction;
		}
		final Transaction transaction;

	}

	static final class ClearTransactionsTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().clearTransactions();
		}

		ClearTransactionsTask(Tracker tracker) {
			outer = tracker;

		}

	}

	static final class DispatchTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().dispatch();
		}

		DispatchTask(Tracker tracker) {
			outer = tracker;
		}
	}

	static final class SetReferrerTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().setReferrer(referrer);
		}

		SetReferrerTask(Tracker outer, String referrer) {
			this.outer = outer;

			this.referrer = referrer;
		}
		final String referrer;
	}

	static final class StartNewSessionTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().startNewSession(
					Tracker.gaAccountId, outer.gaDispatchPeriod, Tracker.gaContext);
		}

		StartNewSessionTask(Tracker outer) {
			this.outer = outer;
		}
	}

	static final class StopSessionTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().stopSession();
		}

		StopSessionTask(Tracker outer) {
			this.outer = outer;
		}
	}

	/**
	 * Carries one event built by trackEvent, plus the session flag captured when it was queued.
	 */
	static final class TrackEventTask implements Runnable {

		final Tracker outer;
		final boolean startASession;

		public void run() {
			// The session is started before the event, so the event is counted in it.
			if (startASession) {
				Log.v(Tracker.LOG_TAG, "start a session in event");
				this.outer.getGoogleAnalyticsTracker().startNewSession(
						Tracker.gaAccountId, outer.gaDispatchPeriod,
						Tracker.gaContext);
			}
			this.outer.getGoogleAnalyticsTracker().trackEvent(category, action,
					label, value);
		}

		TrackEventTask(Tracker tracker, boolean flag, String category, String action,
				String label, int value) {
			outer = tracker;
			startASession = flag;

			this.category = category;
			this.action = action;
			this.label = label;
			this.value = value;
		}

		final String category;
		final String action;
		final String label;
		final int value;
	}

	static final class TrackPageViewTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().trackPageView(name);
		}

		TrackPageViewTask(Tracker outer, String name) {
			this.outer = outer;
			this.name = name;
		}
		final String name;
	}

	static final class TrackTransactionsTask implements Runnable {
		final Tracker outer;

		public void run() {
			this.outer.getGoogleAnalyticsTracker().trackTransactions();
		}

		TrackTransactionsTask(Tracker tracker) {
			outer = tracker;
		}
	}

	/**
	 * google analytics tracker thread
	 * 
	 */
	static class TrackerThread extends Thread {
		/**
		 * Runs forever, taking one task at a time, so library calls never overlap and follow queue
		 * order.
		 */
		final Tracker outer;

		TrackerThread(Tracker tracker) {
			super("TrackerThread");
			outer = tracker;
		}

		public void run() {
			while (true) {
				try {
					Runnable task = (Runnable) outer.trackerQueue.take();
					task.run();
				} catch (InterruptedException e) {
					Log.i(Tracker.LOG_TAG, e.toString());
				} catch (RuntimeException e) {
					Log.e(Tracker.LOG_TAG, e.toString(), e);
				}
			}
		}
	}
}

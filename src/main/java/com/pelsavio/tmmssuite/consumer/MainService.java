/*
 * Runs the app's long-lived background service. onCreate and every onStartCommand call initApp,
 * which does its work only once per instance. That work publishes the app-inited flag and a local
 * broadcast, sets up the foreground-app and billing monitors, and registers the network receiver,
 * plus the screen receiver on Android M and later. initAppServices hands feature setup to
 * runnables on a new thread and on appHandler. The package-visible doXxxInit methods, none of them
 * called within this class, register setup tasks with ServiceLocator. A static instance and a
 * lazily created five-thread executor are shared with static callers. onDestroy unregisters the
 * receivers and the phone listener, then stops billing and the app manager.
 */
package com.pelsavio.tmmssuite.consumer;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pelsavio.appmanager.AppManager;
import com.pelsavio.billingsecurity.monitor.BillingMonitor;
import com.pelsavio.billingsecurity.monitor.NetworkChangeReceiver;
import com.pelsavio.billingsecurity.monitor2.ForegroundAppMonitor;
import com.pelsavio.optimizer.task.LowMemoryNotifier;
import com.pelsavio.pattern.update.PatternFileStore;
import com.pelsavio.socialprivacyscanner.util.SharedPreferenceControl;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;
import com.pelsavio.tmmssuite.antimalware.settings.SettingsStore;
import com.pelsavio.tmmssuite.antimalware.setup.AntiMalwareSetupTask;
import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiJni;
import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiPatternInitTask;
import com.pelsavio.tmmssuite.appid.AppIdProvider;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.antispam.setup.AntiSpamSetupTask;
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.BatteryChangedReceiver;
import com.pelsavio.tmmssuite.consumer.license.billing.BillingAgent;
import com.pelsavio.tmmssuite.consumer.parentalControls.AppLockManager;
import com.pelsavio.tmmssuite.consumer.scanstats.BlockRecordMigrator;
import com.pelsavio.tmmssuite.core.sys.AppInfo;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.product.task.ProductProperties;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.update.UpdateConfig;
import com.pelsavio.tmmssuite.update.UpdateSetupTask;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.wrs.block.InitTask;
import com.pelsavio.tmmssuite.wtp.browseroper.WTPService;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MainService extends Service {
	public static boolean serviceRunning = false;

	/**
	 * Per-instance guard; a recreated service runs initialization again.
	 */
	private boolean initDone = false;
	MainServiceHandler appHandler;
	Handler delayHandler = null;
	/**
	 * Kept so repeated scheduleDelayedTask calls post the same runnable object instead of creating
	 * a new one each time.
	 */
	Runnable pendingRunnable = null;
	BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	final BroadcastReceiver networkReceiver = new NetworkChangeReceiver();

	final Handler mainHandler = new Handler();
	BatteryChangedReceiver batteryReceiver = null;
	/**
	 * Static so setThreatScanEnabled can start or stop the monitor without a service reference. It
	 * stays null until initApp runs.
	 */
	private static ForegroundAppMonitor billingAgent;
	private static BillingMonitor billingManager;  // for threat scan
	static long lastCheckTime = 0;
	static int lastStatus = -1;
	private static ScheduledExecutorService executor;

	/**
	 * Returns the current time so callers can chain calls as started = printTimeCost(step,
	 * started), logging each step's time since the previous one.
	 */
	long printTimeCost(String after, long before) {
		long now = System.currentTimeMillis();
		Logger.debug(String.format("%s cost %d ms", after, now - before));
		return now;
	}

	private void registerPhoneListener(Context context) {
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(
				phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE);
		Logger.trace("PhoneStateListener.LISTEN_SERVICE_STATE registered!");
	}

	/**
	 * Does nothing until initApp has created billingManager. Enabling passes the shared executor.
	 */
	public static void setThreatScanEnabled(Context context, boolean enable) {
		if (billingManager != null) {
			if (enable) {
				billingManager.start(billingAgent, getExecutor());
			} else {
				billingManager.stop();
			}
		}
	}

	private void unregisterPhoneListener(Context context) {
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(
				phoneListener, PhoneStateListener.LISTEN_NONE);
		Logger.trace("PhoneStateListener.LISTEN_SERVICE_STATE unregistered!");

	}

	private void initApp() {
		// Created before the initDone check, so initAppServices, which posts to it, always finds
		// it set.
		appHandler = new MainServiceHandler(this);

		if (initDone) {
			return;
		}
		// Set before any work, so a later onStartCommand during or after initialization returns at
		// the check above.
		initDone = true;

		Logger.debug(AppInfo.AppName);

		if (!initAppServices()) {
			Logger.info("App init fails.");
		}

		// Published right after initAppServices queues its tasks, not after they finish, because
		// those tasks run on another thread or after a delay.
		ServiceLocator.put(MonitorKeys.isAppInited, true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tmms.intent.action.APP_INITED"));
		
		// start billing service
		billingAgent = new ForegroundAppMonitor(getApplicationContext(), getExecutor());
		billingManager = BillingMonitor.getInstance(this);
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Threat scan starts only when the feature is allowed and the user setting is on.
		if (FeatureAccess.isFeatureAllowed(this, FeatureId.THREAT_SCAN)
				&& SettingsStore.getInstance().get(SettingsStore.threatScanEnabledKey)) {
			setThreatScanEnabled(this, true);
		}
		
		if (AppIdProvider.getAppId() == 0) {
			LowMemoryNotifier.getInstance(this).start();
		}

		// Apps locked before this start are watched again, as the lock page starts the watch.
		if (getSharedPreferences("SHAREDPREFS_APP_LOCKED", MODE_PRIVATE).getAll().size() > 0) {
			AppLockManager.getInstance().start(this);
		}
		
		// The screen receiver is registered only on M and later, and onDestroy unregisters it
		// under the same check. The two checks must stay matched, or unregistering would throw.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			filter.addAction("first_launch_notification");
			registerReceiver(screenReceiver, filter);

			if (AppPreferences.isFirstLaunch() ) {
				// On first launch the current day is recorded and all seven permission states
				// start as true.
				AppPreferences.setCurrentDay(System.currentTimeMillis());
				AppPreferences.setPermissionStates(true, true, true, true, true, true, true);
			}
		}
	}

	private static ScheduledExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newScheduledThreadPool(5);
		}
		return executor;
	}

	private boolean initAppServices() {
		Logger.info("doAppInit");
		// ServiceInitTask runs on its own thread. AntiSpamInitTask runs on the handler after 500
		// ms, and WtpInitTask after 1000 ms but only before Marshmallow.
		Thread authUpThread = new Thread(new ServiceInitTask(this));
		authUpThread.start();
		appHandler.postDelayed(new AntiSpamInitTask(this), 500);

		if (!WTPService.isMarshmallowOrLater()) {
			appHandler.postDelayed(new WtpInitTask(this), 1000);
		}

		long started = System.currentTimeMillis();

		NetworkJobManager jobManager = NetworkJobManager.getInstance(getApplicationContext());

		// Device info is synced only when the notification helper allows device sync.
		if ( NotificationHelper.isDeviceSyncAllowed(this) ) {
			jobManager.startUpdateDeviceInfo(false, false);

			jobManager.startMupSyncDeviceInfo(false);
		}
		started = printTimeCost("startUpdateDeviceInfo", started);
		
		if (AntiSpamConfig.isStatusDisabled() || AntiSpamConfig.isCompatMode()) {
			// The in-app purchase is re-checked only when anti-spam is disabled or in compat mode,
			// the user is logged in and the latest purchase is not complete.
			if (jobManager.isLogin() && !BillingAgent.isIapCompleted()) {
				// re-check an in-app purchase that has not completed
				Logger.info("Latest IAP is not completed, check the result again ...");
				BillingAgent.init(true, false);
			}
		}
		started = printTimeCost("BillingAgent.initIAP", started);
		return true;
	}

	final boolean doAuInit() {
		Logger.info("doAuInit");
		// Old pattern files are removed before the pattern store is registered.
		deleteOldPatternFiles();

		boolean ret = true;

		ServiceLocator.put(UpdateConfig.updateAddressKey, getString(R.string.au_address));
		// Each later line calls register before the && so every task registers even after an
		// earlier failure. ret ends true only if all registrations succeed.
		ret = ServiceLocator.register(new PatternFileStore());
		ret = ServiceLocator.register(new ProductProperties()) && ret;
		ret = ServiceLocator.register(new UpdateSetupTask()) && ret;
		return ret;
	}

	final boolean doAntiMalwareInit() {
		Logger.info("doAntiMalwareInit");
		boolean ret = true;
		ret = ServiceLocator.register(new VsapiPatternInitTask());
		ret = ServiceLocator.register(new AntiMalwareSetupTask()) && ret;
		// An InstantiationError from the native engine calls is printed and swallowed, so realtime
		// scan still starts.
		try {
			VsapiJni.getVsc();
			VsapiJni.cleanupVsc();
		} catch (InstantiationError e) {
			e.printStackTrace();
		}

		// start realtime scan
		ScanAgent.startRealtimeScan();
		return ret;
	}

	private void deleteOldPatternFiles() {
		File libDir = new File(Utils.getAppDir(this), "Library/pattern");
		if (!libDir.exists() || !libDir.isDirectory()) {
			return;
		}
		File[] children = libDir.listFiles();
		// listFiles returns null on an I/O error even for an existing directory.
		if (children == null) {
			Logger.trace("listFiles return null");
			return;
		}
		for (File file : children) {
			// Only plain files with this name prefix are deleted, and a failed delete is ignored.
			if (file.isFile() && file.getName().startsWith("msvpnaos.")) {
				Logger.trace("delete old pattern file " + file.getAbsolutePath());
				file.delete();
			}
		}
	}

	final boolean doAntiSpamInit() {
		// Without CALL_PHONE, setup is retried through the delayed task instead of registering
		// now. The method returns true either way.
		if (PermissionHelper.hasPermission(this, Manifest.permission.CALL_PHONE)) {
			ServiceLocator.register(new AntiSpamSetupTask());
		} else {
			scheduleDelayedTask();
		}
		return true;
	}

	final boolean doWtpInit() {
		return ServiceLocator.register(new InitTask());
	}

	final boolean doUsageCountInit() {
		return ServiceLocator.register(new BlockRecordMigrator());
	}

	final boolean doAppManInit() {
		AppManager.getInstance().start(this, getExecutor());
		return true;
	}

	final boolean doAntiTheftInit() {
		registerBatteryReceiver();
		sendWipeIfNeeded();
		sendLockIfNeeded();
		registerPhoneListener(this);
		return true;
	}

	private void sendWipeIfNeeded() {
		AppPreferences.init(this);
		boolean isNeedWipe = AppPreferences.isNeedWipe();
		Logger.trace("LDP isNeedWipe : " + isNeedWipe);
		if (isNeedWipe) {
			Intent broadcast = new Intent("com.pelsavio.tmmssuite.WIPE");
			// The package-name category limits delivery to receivers whose filter lists this
			// category.
			broadcast.addCategory(this.getPackageName());
			sendBroadcast(broadcast);
		}
	}

	private void sendLockIfNeeded() {
		AppPreferences.init(this);
		boolean isLockSim = AppPreferences.isLockSim();
		boolean isAntiTheftEnabled = FeatureAccess.isFeatureAllowed(
				this, FeatureId.LOST_DEVICE_PROTECTION);
		boolean isLocked = AppPreferences.isLocked();

		Logger.trace("LDP feature enabled : " + isAntiTheftEnabled);
		Logger.trace("LDP locked by sim : " + isLockSim);
		Logger.trace("need lock:" + isLocked);

		// Lock is sent when locked and either the feature is allowed or the lock was not by SIM. A
		// SIM lock with the feature disallowed sends nothing, while a non-SIM lock is sent either
		// way.
		if (isLocked && (isAntiTheftEnabled || !isLockSim)) {
			Intent broadcast = new Intent("com.pelsavio.tmmssuite.LOCK");
			broadcast.addCategory(this.getPackageName());
			sendBroadcast(broadcast);
		}
	}

	private void registerBatteryReceiver() {
		batteryReceiver = new BatteryChangedReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(batteryReceiver, filter);
	}

	private void unregisterBatteryReceiver() {
		// The null check lets onDestroy run when the anti-theft setup never registered the
		// receiver.
		if (batteryReceiver != null)
			unregisterReceiver(batteryReceiver);
	}

	final boolean doFpsaInit() {
		SharedPreferenceControl.init(getApplicationContext());
		return true;
	}

	final void scheduleDelayedTask() {
		if (delayHandler == null) {
			delayHandler = new Handler();
		}
		if (pendingRunnable == null) {
			pendingRunnable = new AntiSpamCallTask(this);
		}
		// Each call posts the runnable again after 1000 ms, so several calls before it runs queue
		// it several times.
		delayHandler.postDelayed(pendingRunnable, 1000);
	}


	final Runnable initTask = new SimWatchTask(this);

	private static MainService instance;

	/**
	 * The running service, or null before it is created.
	 */
	public static MainService getInstance() {
		return instance;
	}
	PhoneStateListener phoneListener = new ServiceStateListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initApp, so getInstance returns this service while initialization runs.
		// onDestroy does not clear it.
		instance = this;

		initApp();
	}

	@Override
	public void onDestroy() {
		// The network receiver is unregistered unconditionally because initApp always registers it
		// on the first call.
		super.onDestroy();
		unregisterBatteryReceiver();
		unregisterReceiver(networkReceiver);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			unregisterReceiver(screenReceiver);
		}

		unregisterPhoneListener(this);
		BillingAgent.dispose();
		AppManager.getInstance().stop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initApp();
		// START_STICKY makes the system restart the service after it is killed. The restart calls
		// initApp again, and the initDone guard stops repeat work on the same instance.
		return START_STICKY;
	}
}

/*
 * Android application class that sets up the app's subsystems at process start. The constructor
 * configures AntiSpamConfig and attachBaseContext installs MultiDex. onCreate then starts crash
 * handling and the MUP SDK, records the first launch time, registers local receivers, starts
 * MainService, and compares the stored version with the current one to run upgrade work. It ends
 * with resets done on every launch, EULA-gated jobs and services, a one-time account name binding,
 * a VPN state receiver registered only in the main process, and an init broadcast.
 */
package com.pelsavio.tmmssuite.consumer;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.optimizer.service.OptimizerService;
import com.pelsavio.optimizer.setting.prefs.OptimizerSettings;
import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.alarmcheck.AlarmScheduler;
import com.pelsavio.tmmssuite.antimalware.mars.MarsDatabase;
import com.pelsavio.tmmssuite.antimalware.mars.MarsQueryCacheDb;
import com.pelsavio.tmmssuite.antimalware.vsapi.ScanCacheDbHelper;
import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.appid.AppIdProvider;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.LocationHelper;
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.AntitheftReceiver;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenView;
import com.pelsavio.tmmssuite.consumer.backupandrestore.cloud.MbrCloudStatusClient;
import com.pelsavio.tmmssuite.consumer.scanstats.StatsMigrator;
import com.pelsavio.tmmssuite.consumer.license.billing.BillingReceiver;
import com.pelsavio.tmmssuite.consumer.mup.MupCommandHandler;
import com.pelsavio.tmmssuite.consumer.scanner.gpblocker.VpnStateReceiver;
import com.pelsavio.tmmssuite.consumer.service.GetLicenseBroadcastReceiver;
import com.pelsavio.tmmssuite.consumer.service.PmacMessageReceiver;
import com.pelsavio.tmmssuite.service.TmmsBootReceiver;
import com.pelsavio.tmmssuite.core.app.AppCallbacks;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.BaseApplication;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.settings2.AccountBinder;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.FiksuTracker;
import com.pelsavio.tmmssuite.tracker.KochavaTracker;
import com.pelsavio.tmmssuite.updateproduct.UpdateProductNotification;
import com.pelsavio.tmmssuite.updateproduct.UpdateProductService;
import com.pelsavio.tmmssuite.util.CrashHandler;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.watchdog.WatchDogManager;
import com.pelsavio.watchdog.WatchDogService;

import java.util.HashMap;
import com.pelsavio.tmmssuite.util.PermissionHelper;

public class TmmsSuiteConsumerApplication extends BaseApplication implements AppCallbacks {
    @Override
    protected AppCallbacks getAppCallbacks() {
        return this;
    }

    /**
     * Returns an empty array for every type.
     */
    @Override
    public String[] getValues(String type) {
        return new String[0];
    }

    /**
     * Adds build number 1368, parsed from its string form, to the app data after the base class
     * fills in its defaults.
     */
    @Override
    protected void initAppData(DataMap appData) {
        super.initAppData(appData);
        appData.set(AppKeys.BUILD_NUMBER, Integer.parseInt("1368"));
    }

    /**
     * MultiDex is installed right after the base context is attached, so classes in secondary dex
     * files can load before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Runs before attachBaseContext and onCreate, so AntiSpamConfig already holds these
     * authorities, mode 1, the package name and the app id when AntiSpamConfig.init is called.
     */
    public TmmsSuiteConsumerApplication() {
        AntiSpamConfig.setScanAuthority("com.pelsavio.tmmspersonal.isp.full.provider.scan");
        AntiSpamConfig.setUpdateAuthority("com.pelsavio.tmmspersonal.isp.full.provider.update");
        AntiSpamConfig.setMode(1);
        AntiSpamConfig.setPackageName("com.pelsavio.tmmspersonal.isp.full");
        AntiSpamConfig.setAppId(AppIdProvider.getAppId());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("call onCreate()");
        // The crash handler and the MUP SDK are set up before any other startup work.
        CrashHandler.getInstance().init(getApplicationContext());
        initMupSdk();
        FiksuTracker.initialize(this);

        // Record the first launch time
        SharedPrefsHolder sharedPrefs = SharedPrefsHolder.getInstance();
        // A stored 0 means no launch time has been written yet, so the time is recorded once and
        // never overwritten.
        if (((Long) sharedPrefs.get(SharedPrefsHolder.FIRST_LAUNCH_TIME)).longValue() == 0) {
            sharedPrefs.set(SharedPrefsHolder.FIRST_LAUNCH_TIME, System.currentTimeMillis());
        }

        MpaManager.initMpaOnce(getApplicationContext());

        registerReceivers();

        Context context = getApplicationContext();

        AntiSpamConfig.init(context);
        LockScreenView.getInstance(context);
        PreferenceHelper ph = PreferenceHelper.getInstance(getApplicationContext());
        startService(new Intent(this, MainService.class));

        // Check location
        boolean premiumMode = AntitheftState.isPremiumEnabled();
        boolean hasCheckScheduled = LocationHelper.hasCheckTime();
        // Location checks run only in premium mode: a startup check when a check time is already
        // stored, otherwise a GPS check is scheduled.
        if (premiumMode && hasCheckScheduled) {
            LocationHelper.scheduleStartupCheck();
        } else if (premiumMode && !hasCheckScheduled) {
            LocationHelper.scheduleGpsCheck();
        }

        AppPreferences.init(context);
        // A crash flagged on an earlier run has its log saved on a separate thread, so onCreate
        // does not wait for it.
        if (AppPreferences.isTmmsCrashed()) {
            Thread th = new Thread(new CrashLogSaveTask(this));
            th.start();
        }
        ServiceConfig.initString(getApplicationContext());
        String newVersion = VersionInfo2.getFullVersion();
        String oldVersion = ph.version();
        AppPreferences.init(this);

        MUPPreferenceHelper mph = MUPPreferenceHelper.getInstance(getApplicationContext());
        // Runs on any version change, including a first install where no version is stored yet.
        // The inner block needs a non-empty old version, so it runs only on upgrades.
        if (!(newVersion.equals(oldVersion))) {
            if (!(TextUtils.isEmpty(oldVersion))) {
                AppPreferences.markTrackUpgrade();

                UpdateProductService.scanApkDirectories(getApplicationContext());

                MarsDatabase.getInstance(context).resetTables();

                // Clearing first run here means initMupMode below leaves the MUP mode untouched
                // after an upgrade; that method decides the mode only while first run is still
                // set.
                if (mph.isFirstRun()) {
                    // if has old version, show transfer
                    mph.setShowTransferMup(true);
                }
                mph.setFirstRun(false);

                AppPreferences.clearFirstUse();

                CoBrandingManager.getInstance(this).upgrade();

                if (StatsMigrator.isLegacyVersion(oldVersion)) {
                    new InitAsyncTask(this).execute(null, null);
                }

                // MPA
                if (isLegacyVersion5(oldVersion)) {
                    // Example: an old version of "5.3.1" has major part 5, so MPA is stopped and
                    // started again; "6.0" is left alone.
                    MpaManager.stopMpa(getApplicationContext());
                    MpaManager.startMpa(getApplicationContext());
                }
            }

            // Saving the new version here means the steps below run once per version change.
            ph.setVersion(newVersion);
            try {
                // If rebuilding a cache database throws, that database file is deleted by name
                // instead.
                ScanCacheDbHelper.recreate();
            } catch (Exception e) {
                getApplicationContext().deleteDatabase("scannedapp.dat");
            }
            try {
                MarsQueryCacheDb.recreate();
            } catch (Exception e) {
                getApplicationContext().deleteDatabase("marsquerycache.dat");
            }
            //Set force update when version is updated.
            WatchDogManager.forceUpdate = true;

            NetworkJobManager jobManager = NetworkJobManager.getInstance(getApplicationContext());
            // When isLogin4Eariler is true, registration is marked finished and started again with
            // the existing account.
            if (jobManager.isLogin4Eariler()){
                jobManager.setFinishRegister(true);
                jobManager.startRegisterWithExistAccount(true, false);
            }

            // For a logged-in user the EULA is also marked accepted, so the getEulaAccepted checks
            // later in this method see true.
            if (jobManager.isLogin()){
                jobManager.startChangeSuperKey(true);
                jobManager.startSyncPasword(true);
                ph.setEulaAccepted(true);
            }
        }
        /** Tracker **/
        KochavaTracker.trackEvent(KochavaTracker.EVENT_LAUNCH);
        initMupMode();

        // Set scan states to Quit
        SharedPreferences settingsPrefs = getSharedPreferences("SCAN_AU_SHARED", MODE_PRIVATE);
        // Both scan states are reset to "Quit" at every process start, each with its own
        // synchronous commit.
        settingsPrefs.edit().putString("KEY_REALTIME_SCAN_STATUS", "Quit").commit();
        settingsPrefs.edit().putString("KEY_MANUAL_SCAN_STATUS", "Quit").commit();

        NetworkJobManager jobManager = NetworkJobManager.getInstance(this);
        // jobManager is checked for null here, although startEulaJobs fetches the same instance
        // again itself.
        if (jobManager != null && ph.getEulaAccepted()) {
            startEulaJobs();
        }

        // clean update notification
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Any leftover update and update-result notifications are removed at every start.
        nm.cancel(UpdateProductNotification.UPDATE_NOTIFICATION_ID);
        nm.cancel(UpdateProductNotification.RESULT_NOTIFICATION_ID);

        WatchDogService.start(getApplicationContext());

        // DataCleaner.clean runs at every start while a license check is needed.
        if (LicenseUtils.needsLicenseCheck(getApplicationContext())) {
            DataCleaner.clean(TmmsSuiteConsumerApplication.this);
        }

        // The account name is bound only once, because the edit-state flag is set afterwards
        // whichever name was used.
        if (!AppPreferences.isEmailEditState()) {
            AccountManager accountManager = AccountManager.get(getApplicationContext());
            AccountBinder binder = new AccountBinder(
                    getApplicationContext());
            // Without GET_ACCOUNTS, or with no account of type com.google, the name "fake1" is
            // bound; otherwise the first account's name is used.
            if (PermissionHelper.hasPermission(TmmsSuiteConsumerApplication.this, Manifest.permission.GET_ACCOUNTS)) {
                Account[] accounts = accountManager
                        .getAccountsByType("com.google");
                if (accounts.length != 0) {
                    binder.setAccountName(accounts[0].name);
                } else {
                    binder.setAccountName("fake1");
                }
            } else {
                binder.setAccountName("fake1");
            }
            AppPreferences.setEmailEditState(true);
        }

        PreferenceStore.init(getApplicationContext());
        OptimizerSettings.init(getApplicationContext());
        // Like the EULA jobs, the optimizer service starts only once the EULA has been accepted.
        if (ph.getEulaAccepted()) {
            getApplicationContext().startService(new Intent(context, OptimizerService.class));
        }
        BluetoothAdapter.getDefaultAdapter();

        // In debug mode with no logged-in user, a BackupRestoreRunnable holding a new
        // MbrCloudStatusClient runs on its own thread.
        if (AntiSpamConfig.isDebugMode() && jobManager != null && !jobManager.isLogin()) {
            MbrCloudStatusClient cl = new MbrCloudStatusClient(getApplicationContext(), null);
            Thread thread = new Thread(new BackupRestoreRunnable(this, cl));
            thread.start();
        }
        CoBrandingManager.getInstance(getApplicationContext());

        String mainProcessName = context.getPackageName();
        Logger.info("Main process name:" + mainProcessName);
        String processName = NotificationHelper.getProcessName(context, android.os.Process.myPid());
        Logger.info("Current process name:" + processName);
        // The main process is the one whose name equals the package name. Only that process
        // registers the VPN state receiver, which listens for four VPN actions.
        if (!TextUtils.isEmpty(mainProcessName) && mainProcessName.equals(processName)) {
            Logger.info("Register VPN state receiver:" + mainProcessName);
            IntentFilter filter = new IntentFilter("com.pelsavio.vpn.PROXY_USED");
            filter.addAction("com.pelsavio.vpn.ui.VPN_DISCONNECTED");
            filter.addAction("com.pelsavio.vpn.HOTSPOT_USED");
            filter.addAction("com.pelsavio.vpn.vpn.state.change");
            registerReceiver(new VpnStateReceiver(), filter);
        }

        Intent initIntent = new Intent();
        // Unlike the VPN receiver, this init broadcast is sent at the end of onCreate in every
        // process.
        initIntent.setAction("com.pelsavio.vpn.YAMATO_INIT");
        sendBroadcast(initIntent);
    }

    /**
     * Compares only the part before the first dot with "5". Example: "5.2.1" gives true; "15.0"
     * and "6.5" give false; an empty or null version gives false.
     */
    private boolean isLegacyVersion5(String version) {
        boolean isLegacy = false;

        if (!TextUtils.isEmpty(version)) {
            System.out.println("oldVersion = " + version);
            String[] splitVer = version.split("\\.");
            if (splitVer != null && splitVer[0] != null) {
                System.out.println("main version = " + splitVer[0]);
                if ("5".equals(splitVer[0])) {
                    isLegacy = true;
                }
            }

        }
        return isLegacy;
    }

    /**
     * Passes the current full version and the launcher package name from resources to MupAgent,
     * together with a MupCommandHandler bound to the application context.
     */
    private void initMupSdk() {
        Logger.info("start init MUA sdk");
        HashMap<String, String>  env = new HashMap<String, String>();
        env.put("AppVersion", VersionInfo2.getFullVersion());
        env.put("AgentPkgName", getResources().getString(R.string.mup_launcher_pkgname));
        MupAgent.init(getApplicationContext(), env, new MupCommandHandler(getApplicationContext()));
    }

    /**
     * First run to set some MUP preferences
     */
    private void initMupMode(){
        MUPPreferenceHelper mph = MUPPreferenceHelper.getInstance(getApplicationContext());
        // The mode records whether MUP is installed at this first run and is not checked again,
        // since first run is cleared right after.
        if (mph.isFirstRun()) {
            if (MupAgent.isMupInstalled()) {
                mph.setMupMode(true);
            }else{
                mph.setMupMode(false);
            }

            mph.setFirstRun(false);
        }
    }

    private void registerReceivers() {
        // All four local receivers are registered only when local broadcasts are enabled; each
        // filter also lists the package name as a category.
        if (NotificationHelper.isLocalBroadcastEnabled()) {
            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(this);

            IntentFilter glbfiter = new IntentFilter();
            glbfiter.addAction("com.pelsavio.tmmssuite.ConfirmCommandRequest.succ");
            glbfiter.addCategory(getPackageName());
            mgr.registerReceiver(new AntitheftReceiver(), glbfiter);

            glbfiter = new IntentFilter();
            glbfiter.addAction("com.pelsavio.tmmssuite.SetLicenseRequest.succ");
            glbfiter.addCategory(getPackageName());
            mgr.registerReceiver(new BillingReceiver(), glbfiter);

            glbfiter = new IntentFilter();
            glbfiter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.succ");
            glbfiter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.erro");
            glbfiter.addCategory(getPackageName());
            mgr.registerReceiver(new GetLicenseBroadcastReceiver(), glbfiter);

            glbfiter = new IntentFilter();
            glbfiter.addAction("com.pelsavio.tmmssuite.GetPopupByDeviceRequest.succ");
            glbfiter.addCategory(getPackageName());
            mgr.registerReceiver(new PmacMessageReceiver(), glbfiter);
        }
    }

    /**
     * The network jobs and alarms that wait for the EULA: started with the process once it was
     * accepted, and by the screens that accept it.
     */
    public void startEulaJobs() {
        // Starts and schedules the network jobs through the TmmsBootReceiver helpers, then
        // schedules alarms through AlarmScheduler.
        NetworkJobManager jobManager = NetworkJobManager.getInstance(this);
        TmmsBootReceiver.startNetworkJobs(getApplicationContext(), jobManager);
        TmmsBootReceiver.scheduleNetworkJobs(getApplicationContext(), jobManager);
        AlarmScheduler.schedule(getApplicationContext());
    }
}

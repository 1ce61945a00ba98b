package com.pelsavio.billingsecurity.monitor;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.pelsavio.billingsecurity.check.BillingApp;
import com.pelsavio.billingsecurity.check.BillingResult;
import com.pelsavio.billingsecurity.check.NetworkStatus;
import com.pelsavio.billingsecurity.monitor2.AppChangeListener;
import com.pelsavio.billingsecurity.monitor2.ForegroundAppMonitor;
import com.pelsavio.billingsecurity.monitor2.NetworkSafetyUtils;
import com.pelsavio.billingsecurity.ui.BillingAlertActivity;
import com.pelsavio.billingsecurity.ui.FloatingService;
import com.pelsavio.billingsecurity.ui.FloatingWindow;
import com.pelsavio.billingsecurity.ui.ScanActivity;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.settings.SettingsStore;
import com.pelsavio.tmmssuite.antimalware.mars.MarsDatabase;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The wrapper class of UI and the real check engines.
 *
 */
public class BillingMonitor {
    /**
     * Time of the last check; the result cache is cleared when a new day starts.
     */
    private long lastCheckTime = 0;

    /**
     * Own package name and last foreground package name.
     */
    String ownPkg;
    /**
     * Set to "" at initialize, then to each reported foreground package.
     */
    String lastPkg;

    /**
     * The package waiting for its check result.
     */
    String pendingPkg = "";

    /**
     * Handles messages came from the results.
     */
    Handler handler = new MonitorHandler(this);

    /**
     * Holds a single instance of the class.
     */
    private static BillingMonitor instance = null;

    /**
     * Checker thread pool.
     */
    private static Executor executor = null;

    /**
     * Holds the cached check results by package name. The cache is kept in memory only.
     */
    private static Map resultCache = null;

    /**
     * Holds the billing app records, loaded from the database and kept in sync with it.
     */
    private static List recordList = null;

    /**
     * Hold a billing scan result. Note that it is only assigned with an non-NULL value, when the result 
     * is ready and known as a billing app. It is assigned to non-NULL before the alert is launched.
     */
    static BillingResult currentResult = null;

    /**
     * The network status check result.
     */
    static NetworkStatus networkStatus = null;

    /**
     * Indicate if the alert has ever shown.
     */
    public static boolean alertShown = false;

    /**
     * The listener registered with the foreground app monitor.
     */
    private AppChangeListener listener;

    /**
     * The package name of launcher.
     */
    String homePkg;

    /**
     * Non-null exactly while started; start and isStarted depend on it.
     */
    private ForegroundAppMonitor dataSource;

    final Context context;

    /**
     * Constructor.
     */
    private BillingMonitor(Context context) {
        this.context = context;
        initialize();
    }

    /**
     * Returns the instance of the class.
     */
    public synchronized static BillingMonitor getInstance(final Context context) {
        // A null context creates nothing. The first non-null context is kept for the life of the
        // instance, and later ones are ignored.
        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new BillingMonitor(context);
        }

        return instance;
    }

    /**
     * Schedules to show the alert.
     */
    void scheduleAlert(int delayMs) {
        // new Handler() binds to the calling thread's Looper, so the caller's thread needs one;
        // the alert then runs on that thread.
        Handler h = new Handler();

        AlertRunnable alert = new AlertRunnable(this);
        h.postDelayed(alert, delayMs);
    }

    /**
     * Insert a billing records to the database.
     */
    private synchronized void insertRecord(BillingApp app) {
        // Uses the context from ServiceLocator, not this.context. A missing context or database
        // skips the write.
        Context mContext = (Context) ServiceLocator.get(AppKeys.CONTEXT);
        if (mContext == null) {
            return;
        }

        MarsDatabase database = MarsDatabase.getInstance(mContext);
        if (database == null) {
            return;
        }

        database.insertBillingApp(app);
    }

    void onBillingResult(BillingResult result) {
        if (result == null) {
            // Reached when a check failed for a package recorded as billing. It alerts only if the
            // network status is known and the network is connected or safe.
            if (BillingMonitor.networkStatus != null
                    && (BillingMonitor.networkStatus.isConnected
                    || BillingMonitor.networkStatus.isSafe)) {
                BillingAlertActivity.reset();
                scheduleAlert(0);
            }
        } else if (pendingPkg.equals(result.pkgName) && !lastPkg.equals(homePkg)
                && !BillingMonitor.alertShown) {
            // A fake app (isOri -1), an unknown network, or a connected unsafe network shows the
            // alert after 2000 ms. Otherwise a good-to-go toast is shown.
            if (result.isOri == -1 || BillingMonitor.networkStatus == null
                    || (BillingMonitor.networkStatus.isConnected
                    && !BillingMonitor.networkStatus.isSafe)) {
                BillingAlertActivity.reset();
                scheduleAlert(2000);
            } else {
                Toast.makeText(context, context.getString(R.string.billing_good_to_go), Toast.LENGTH_LONG)
                    .show();
            }
        }
    }

    /**
     * Passes a replaced record to the database.
     */
    private synchronized void updateRecord(BillingApp app) {
        Context mContext = (Context) ServiceLocator.get(AppKeys.CONTEXT);
        if (mContext == null) {
            return;
        }

        MarsDatabase database = MarsDatabase.getInstance(mContext);
        if (database == null) {
            return;
        }

        database.updateBillingApp(app);
    }

    /**
     * Invoked when the package switched.
     */
    final void onPackageChanged(String pkgName) {
        // If the feature or the setting is off, the monitor stops itself on the next package
        // change.
        if (!isScanEnabled()) {
            stop();
        } else {
            long currentTime = System.currentTimeMillis();
            // Packages with a non-billing record are never scanned again.
            if (hasRecord(pkgName) && !isBilling(pkgName)) {
                // skip apps known as non-billing
                return;
            }

            // Cached results last one day only. The first change on a new day clears the cache and
            // the current result, then scans.
            if (NetworkSafetyUtils.isSameDay(currentTime, lastCheckTime)) {
                if (hasCachedResult(pkgName)) {
                    // The early alert comes from the stored record, before the cached result is
                    // read.
                    if (isBilling(pkgName)) {
                        showAlert();
                    }

                    BillingResult result = getCachedResult(pkgName);
                    // Only a cached billing result becomes currentResult.
                    if (result != null && result.billingFlag == 1) {
                        BillingMonitor.currentResult = result;
                        onBillingResult(BillingMonitor.currentResult);
                    }
                } else {
                    startScan(pkgName); 
                }
            } else {
                lastCheckTime = currentTime;
                clearCache();
                resetResult();
                startScan(pkgName);
            }
        }
    }

    /**
     * Checks if the cache has the result for the package name.
     * @param pkgName
     * @return
     */
    private synchronized boolean hasCachedResult(String pkgName) {
        return resultCache.containsKey(pkgName);
    }

    /**
     * Returns the cached scan result.
     */
    private synchronized BillingResult getCachedResult(String pkgName) {
        return (BillingResult) resultCache.get(pkgName);
    }

    /**
     * Initialization part in the constructor, make it cleaner.
     */
    private void initialize() {
        // The static cache and record list are replaced here, so they exist only once an instance
        // has been created.
        resultCache = new HashMap();
        recordList = new ArrayList();

        // Starting lastCheckTime at now keeps the first day's cache in use.
        lastCheckTime = System.currentTimeMillis();
        homePkg = NetworkSafetyUtils.getDefaultLauncherPackage(context);
        ownPkg = context.getPackageName();
        lastPkg = "";
        loadRecords();
    }

    /**
     * Registers itself to listen package switch event.
     */
    private void registerListener() {
        if (listener == null) {
            listener = new ServiceCallback(BillingMonitor.this);
            dataSource.addListener(listener);
        }
    }

    private void startScan(String pkgName) {
        // Offline, or stopped (no executor), no scan starts and no result message follows. A
        // recorded billing app then gets no early alert either.
        if (executor != null && NetworkSafetyUtils.isNetworkAvailable(context)) {
            // A recorded billing app shows the alert at once, before the check returns.
            if (isBilling(pkgName)) {
                showAlert();
            }

            AsyncBillingCheck checker = new AsyncBillingCheck();
            checker.init(context, handler, pkgName);
            executor.execute(checker);
        }
    }

    private void unregisterListener() {
        if (listener != null) {
            dataSource.removeListener(listener);
            listener = null;
        }
    }

    private boolean isScanEnabled() {
        // The setting is unboxed, so a missing value throws NullPointerException.
        return FeatureAccess.isFeatureAllowed(context, FeatureId.THREAT_SCAN)
            && (Boolean) SettingsStore.getInstance().getValue(SettingsStore.SCAN_ENABLED_KEY);
    }

    /**
     * Records load once, at creation. A missing context, database or cursor leaves the list empty;
     * a read failure keeps the rows read so far.
     */
    private void loadRecords() {
        Cursor cursor = null;

        Context mContext = (Context) ServiceLocator.get(AppKeys.CONTEXT);
        if (mContext != null) {
            MarsDatabase database = MarsDatabase.getInstance(mContext);
            if (database == null) {
                return;
            }

            cursor = database.queryBillingApps();
            if (cursor == null) {
                return;
            }

            try {
                if (cursor.moveToFirst()) {
                    do {
                        // The column names must match the billing table in MarsDatabase.
                        String pkgName = cursor.getString(cursor.getColumnIndex("PackageName"));
                        int isBilling = cursor.getInt(cursor.getColumnIndex("isBilling"));

                        BillingApp app = new BillingApp();
                        app.packageName = pkgName;
                        app.isBilling = isBilling;

                        recordList.add(app);
                    } while (cursor.moveToNext());
                } 
            } catch (Exception e) {
                Logger.warn("query billing DB failed");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private synchronized void clearCache() {
        resultCache.clear();
    }

    private void resetResult() {
        BillingMonitor.currentResult = null;
        BillingAlertActivity.reset();
    }

    final void checkNetwork() {
        // A network change before start or after stop finds no executor and checks nothing.
        if (executor == null) {
            return;
        }
        NetworkCheckRunnable checker = new NetworkCheckRunnable();
        checker.init(context, handler, null);
        executor.execute(checker);
    }

    private void showScanActivity() {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.setAction("com.pelsavio.tmmssuite.action.SCAN_START");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The handler is set before the activity starts so it is in place when the activity runs.
        ScanActivity.setHandler(handler);
        context.startActivity(intent);
    }

    private void showFloatingWindow() {
        FloatingWindow.setHandler(handler);
        Intent intent = new Intent(context, FloatingService.class);
        context.startService(intent);
    }

    /**
     * Settings.canDrawOverlays exists from API 23; it is called only on that branch.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean canDrawOverlays() {
        return Settings.canDrawOverlays(context);
    }

    private void showAlert() {
        BillingAlertActivity.reset();
        // Set before the window or activity is chosen; while it is true, onBillingResult shows no
        // alert.
        BillingMonitor.alertShown = true;

        // Below API 22 the floating window is used, on API 22 the scan activity. From API 23 on,
        // the window is used only with overlay permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // show the floating window
            showFloatingWindow();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // show the scan activity
            showScanActivity();
        } else {
            if (canDrawOverlays()) {
                showFloatingWindow();
            } else {
                showScanActivity();
            }
        }
    }

    /**
     * Saves a record to the record list and the database.
     */
    public synchronized void saveRecord(BillingApp app) {
        if (recordList != null) {
            boolean found = false;
            Iterator iterator = recordList.iterator();
            BillingApp record;

            while (iterator.hasNext()) {
                record = (BillingApp) iterator.next();
                if (record.packageName.equals(app.packageName)) {
                    // A changed flag replaces the record in the list and the database: the old
                    // record goes to updateRecord and the new one is inserted. With the same flag
                    // nothing is written.
                    if (record.isBilling != app.isBilling) {
                        recordList.remove(record);
                        recordList.add(app);
                        updateRecord(record);
                        insertRecord(app);
                    }

                    found = true;
                    // The list was changed during iteration, so the loop must stop here and not
                    // touch the iterator again.
                    break;
                }
            }

            if (!found) {
                recordList.add(app);
                insertRecord(app);
            }
        }
    }

    /**
     * Store a scan result in to the result cache.
     */
    public synchronized void cacheResult(BillingResult result) {
        // Keyed by pkgName, so a later result for the same package replaces the earlier one.
        // result must not be null.
        resultCache.put(result.pkgName, result);
    }

    /**
     * Starts the monitor.
     */
    public synchronized void start(ForegroundAppMonitor data, ScheduledExecutorService ex) {
        // Only the first start takes effect until stop clears dataSource. Each effective start
        // also runs a network check.
        if (dataSource == null) {
            dataSource = data;
            executor = ex;
            registerListener();
            checkNetwork();
        }
    }

    /**
     * Checks if the monitor is started.
     */
    public boolean isStarted() {
        return (dataSource != null);
    }

    /**
     * Checks if there is a record for the app.
     */
    public synchronized boolean hasRecord(String pkgName) {
        if (recordList == null || recordList.isEmpty()) {
            return false;
        }

        Iterator iterator = recordList.iterator();
        BillingApp record;

        while (iterator.hasNext()) {
            record = (BillingApp) iterator.next();
            if (record.packageName.equals(pkgName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the handler which handles the message.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Return whether the record mark an app is known as billing app.
     * @param pkgName
     * @return
     */
    public synchronized boolean isBilling(String pkgName) {
        boolean result = false;

        if (recordList == null || recordList.isEmpty()) {
            return false;
        }

        Iterator iterator = recordList.iterator();
        BillingApp record;

        while (iterator.hasNext()) {
            record = (BillingApp) iterator.next();
            if (record.packageName.equals(pkgName)) {
                // The first record for the package decides; later duplicates are not looked at.
                result = (record.isBilling == 1);
                break;
            }
        }

        return result;
    }

    public void stop() {
        unregisterListener();

        // Clearing dataSource lets a later start register again.
        dataSource = null;
        executor = null;
    }

    /**
     * Remove a cached app for next coming scan request.
     */
    public synchronized void removeResult(String pkgName) {
        if (resultCache != null) {
            resultCache.remove(pkgName);
        }
    }
}

/*
 * Polls for the package in the foreground and tells registered AppChangeListener objects when it
 * differs from the last one seen. Adding the first listener schedules run on the shared executor
 * and subscribes to the ScreenStateMonitor singleton. Removing the last listener cancels that task
 * and unsubscribes. While subscribed, screen-off cancels polling and screen-on restarts it. Each
 * run reads the top package from running tasks on KitKat and older, and otherwise from running
 * processes or usage stats, notifying listeners only when a non-null package changes.
 */
package com.pelsavio.billingsecurity.monitor2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.UsageStatsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * force poll every 250ms to make it realtime.
 */
@SuppressLint("NewApi")
public class ForegroundAppMonitor implements ScreenStateListener, Runnable {
    /**
     * Guarded by its own monitor; its size going from 0 to 1, or back to 0, is what starts and
     * stops monitoring.
     */
    private List listeners = null;
    private final ScheduledExecutorService scheduler;
    private final ActivityManager activityManager;
    private final ScreenStateMonitor screenMonitor;
    /**
     * Null whenever no poll is scheduled; startPolling and cancelPolling rely on this so a second
     * start doesn't schedule a second task.
     */
    private Future pollTask;
    /**
     * Written only by run and never cleared, so after polling restarts, a package equal to the
     * last one seen is not reported again.
     */
    private String lastForegroundPackage = null;
    private Context context = null;


    public ForegroundAppMonitor(Context context, ScheduledExecutorService scheduler) {
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        this.scheduler = scheduler;
        screenMonitor = ScreenStateMonitor.getInstance(context);
        this.context = context;
        listeners = new ArrayList();
    }

    /**
     * Start monitor when there is at least one listener for app change
     */
    private synchronized void startMonitoring() {
        startPolling();
        screenMonitor.addListener(this);
    }

    /**
     * Stop monitoring when there is no listeners
     */
    private synchronized void stopMonitoring() {
        screenMonitor.removeListener(this);
        cancelPolling();
    }

    private void startPolling() {
        if (pollTask == null) {
            // Fixed delay leaves 250 ms between the end of one run and the start of the next, so
            // slow runs never overlap; the first run comes 250 ms after scheduling.
            pollTask = scheduler.scheduleWithFixedDelay(this, 250, 250, TimeUnit.MILLISECONDS);
        }
    }

    private void cancelPolling() {
        if (pollTask != null) {
            // Passing true interrupts a run already in progress.
            pollTask.cancel(true);
        }
        pollTask = null;
    }

    private String getTopPackageFromProcesses() {
        String packageName = null;
        List<ActivityManager.RunningAppProcessInfo> procList;
        try {
            procList = activityManager
                    .getRunningAppProcesses();
            if (procList == null) {
                return null;
            }
        } catch (OutOfMemoryError oom) {
            // Workaround to resolve OOM crash
            return packageName;
        }
        // Takes the first package of the first process reported at foreground importance; null if
        // no process has that importance.
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
            if (null != procInfo
                    && procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                packageName = procInfo.pkgList[0];
                break;
            }
        }
        return packageName;
    }

    private String getTopPackageFromUsageStats() {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Unless the usage-stats app op is allowed for this app, null is returned without
            // querying.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    app.uid, app.packageName);
            if (mode == AppOpsManager.MODE_ALLOWED) {
                List queryUsageStats = UsageStatsUtil.queryUsageStats(context);

                if (queryUsageStats != null) {
                    // Keys entries by last-used time so lastKey is the most recent; for equal
                    // times the later list entry overwrites the earlier. Example: times 1000,
                    // 3000, 2000 give lastKey 3000 and that entry's package.
                    SortedMap mySortedMap = new TreeMap();
                    for (int i = 0; i < queryUsageStats.size(); i++) {
                        mySortedMap.put(((UsageStats) queryUsageStats.get(i)).getLastTimeUsed(), queryUsageStats.get(i));
                    }
                    if (mySortedMap != null && !mySortedMap.isEmpty()) {
                        return ((UsageStats) mySortedMap.get(mySortedMap.lastKey())).getPackageName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addListener(AppChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
            // Only the first listener starts monitoring; a listener added twice is held twice and
            // needs two removals.
            if (listeners.size() == 1) {
                startMonitoring();
            }
        }
    }

    @Override
    public synchronized void onScreenStateChanged(boolean screenOn) {

        // Synchronized on this like startMonitoring and stopMonitoring, so a screen event can't
        // interleave with subscription changes.
        if (screenOn) {
            startPolling();
        } else {
            cancelPolling();
        }

    }

    public void removeListener(AppChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
            // Checked after removal, so monitoring stops when no listener remains.
            if (listeners.isEmpty()) {
                stopMonitoring();
            }
        }
    }

    @Override
    public void run() {
        try {

            String packageName;
            // KitKat and older read the top task directly; an empty task list throws, the catch
            // below swallows it, and this poll is skipped.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                packageName = runningTaskInfo.topActivity.getPackageName();
            } else {
                if (NotificationHelper.canReadRunningProcesses(context)) {
                        packageName = getTopPackageFromProcesses();
                } else {
                    packageName = getTopPackageFromUsageStats();
                }
            }
            // A null result leaves lastForegroundPackage unchanged and notifies nobody; a repeat
            // of the same package is ignored too.
            if (packageName != null && (lastForegroundPackage == null || !lastForegroundPackage.equals(packageName))) {
                lastForegroundPackage = packageName;

                synchronized (listeners) {
                    // Iterates a copy, so a listener that adds or removes listeners from its
                    // callback doesn't disturb this loop.
                    Iterator iterator = new ArrayList(listeners).iterator();
                    while (iterator.hasNext()) {
                        AppChangeListener listener = (AppChangeListener) iterator.next();
                        // No path here yields an activity name, so null is passed.
                        listener.onForegroundAppChanged(packageName, null);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

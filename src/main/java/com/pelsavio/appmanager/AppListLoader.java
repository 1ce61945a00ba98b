package com.pelsavio.appmanager;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelsavio.appmanager.model.RecentAppInfo;
import com.pelsavio.appmanager.util.CacheUtil;
import com.pelsavio.tmmssuite.core.util.PackageUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the apps the user can uninstall for AppUninstallFragment. startScan runs an AppListTask on
 * its own thread, which reports each app and the end of the scan to the callback. Last-used times
 * come from UsageStatsManager (Lollipop and later, with usage access).
 */
public class AppListLoader {
    private static final long USAGE_PERIOD = 365L * 24 * 60 * 60 * 1000; // one year

    final WeakReference contextRef;
    volatile boolean running = false;
    SearchCallback callback;
    /** Package name to UsageStats, taken when the scan starts. */
    Map appSnapshot;

    public AppListLoader(Context context) {
        contextRef = new WeakReference(context);
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public void startScan() {
        running = true;
        new Thread(new AppListTask(this)).start();
    }

    /** Stops a running scan; the task then reports onFinished. */
    public void release() {
        running = false;
    }

    public boolean hasUsageData() {
        return appSnapshot != null && !appSnapshot.isEmpty();
    }

    /** True from Lollipop on while usage access is not granted to this app. */
    @SuppressLint("NewApi")
    public boolean needsUsageAccess() {
        Context context = (Context) contextRef.get();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || context == null) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                context.getPackageName()) != AppOpsManager.MODE_ALLOWED;
    }

    Map loadAppSnapshot(Context context) {
        return loadUsageStats(context);
    }

    /**
     * Usage of the last year by package name (values are UsageStats); empty before Lollipop or
     * without usage access. The result also becomes the snapshot new items are filled from.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public Map loadUsageStats(Context context) {
        Map usages = new HashMap();
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
            long now = System.currentTimeMillis();
            Map<String, UsageStats> stats = usm != null ? usm.queryAndAggregateUsageStats(now - USAGE_PERIOD, now) : null;
            if (stats != null) {
                usages.putAll(stats);
            }
        }
        appSnapshot = usages;
        return usages;
    }

    RecentAppInfo toAppInfo(PackageInfo packageInfo) {
        return createAppInfo(packageInfo);
    }

    /**
     * Builds the list item of a downloaded (non-system) app; null for system apps, for this app
     * itself and when the context is gone.
     */
    @SuppressLint("NewApi")
    public RecentAppInfo createAppInfo(PackageInfo packageInfo) {
        Context context = (Context) contextRef.get();
        ApplicationInfo info = packageInfo != null ? packageInfo.applicationInfo : null;
        if (context == null || info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || info.packageName.equals(context.getPackageName())) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        RecentAppInfo appInfo = new RecentAppInfo();
        appInfo.setPkgName(info.packageName);
        appInfo.setAppName(info.loadLabel(pm).toString());
        appInfo.setIcon(info.loadIcon(pm));
        appInfo.setVersionName(packageInfo.versionName);
        appInfo.setFlags(info.flags);
        appInfo.setExternal((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0);
        long[] sizes = CacheUtil.readSizes(context, info);
        appInfo.setAppSize(sizes[0]);
        appInfo.setDataSize(sizes[1]);
        appInfo.setInstallTime(PackageUtil.getInstallTime(packageInfo));
        Map snapshot = appSnapshot;
        if (snapshot != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStats stats = (UsageStats) snapshot.get(info.packageName);
            if (stats != null) {
                appInfo.setLastUsedTime(stats.getLastTimeUsed());
            }
        }
        return appInfo;
    }
}

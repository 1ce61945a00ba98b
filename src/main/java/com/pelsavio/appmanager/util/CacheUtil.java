package com.pelsavio.appmanager.util;

import android.annotation.SuppressLint;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;

import com.pelsavio.tmmssuite.core.util.PackageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage sizes of installed apps. getCachedSize reads a package's size once and keeps it for the
 * life of this object.
 */
public class CacheUtil {
    private final Context context;
    private final Map sizes = new HashMap();

    public CacheUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Code plus data bytes of the package, remembered after the first read. Throws
     * NameNotFoundException for an unknown package.
     */
    public synchronized long getCachedSize(String packageName) throws Exception {
        Long size = (Long) sizes.get(packageName);
        if (size == null) {
            long[] s = readSizes(context, PackageUtil.getPackageManager().getApplicationInfo(packageName, 0));
            size = s[0] + s[1];
            sizes.put(packageName, size);
        }
        return size;
    }

    /**
     * {code, data, cache} bytes of the app from StorageStatsManager (API 26, needs usage access).
     * Otherwise only the code size is known, as the length of the app's APK file.
     */
    @SuppressLint("NewApi")
    public static long[] readSizes(Context context, ApplicationInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageStats stats = ssm.queryStatsForPackage(info.storageUuid, info.packageName, Process.myUserHandle());
                return new long[] { stats.getAppBytes(), stats.getDataBytes(), stats.getCacheBytes() };
            } catch (Exception e) {
                // no usage access or unknown package: fall back to the APK file
            }
        }
        long apkSize = info.sourceDir != null ? new File(info.sourceDir).length() : 0L;
        return new long[] { apkSize, 0L, 0L };
    }
}

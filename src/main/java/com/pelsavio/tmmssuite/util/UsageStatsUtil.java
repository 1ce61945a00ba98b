package com.pelsavio.tmmssuite.util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.List;

public class UsageStatsUtil {

    /** Usage stats of the last minute, daily buckets; null when the service is missing. */
    public static List<UsageStats> queryUsageStats(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        return usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 1000, now);
    }

    public static List<UsageStats> getUsageStats(Context context) {
        return queryUsageStats(context);
    }
}

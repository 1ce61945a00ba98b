/*
 * Serves per-day high-risk concern sums read from PrivacyResultStore without storing anything
 * itself. Deleting and recording are refused, so clearOlderThan and recordNow on this object
 * always return false.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import java.util.Map;

// per-day counts of high-risk concerns found by privacy scans
public class PrivacyStatsProvider extends ScanSummarySource {
    private static PrivacyStatsProvider INSTANCE = new PrivacyStatsProvider();
    private PrivacyStatsProvider() { }

    public static PrivacyStatsProvider getInstance() {
        return INSTANCE;
    }

    // for privacy daily summary, just get high risk concerns
    @Override
    protected Map dailyCountsSince(int days, String extraColumn) {
        PrivacyResultStore result = PrivacyResultStore.getInstance();
        if (null != result) {
            // Returns null for days below 1 or a null extra column; dailyCounts then turns null
            // into an empty map.
            Map counts = result.getHighRiskStats(days, extraColumn);
            if (null != counts) {
                return counts;
            }
        }

        return null;
    }

    @Override
    protected boolean deleteOlderThanDays(int days) {
        return false;
    }

    @Override
    protected boolean allowRecord(long seconds, int count) {
        return false;
    }
}

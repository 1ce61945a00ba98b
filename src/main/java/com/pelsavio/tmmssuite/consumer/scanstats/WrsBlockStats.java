/*
 * Supplies daily figures from the WrsBlockRecords instance to ScanSummarySource.
 * deleteOlderThanDays and allowRecord always return false here.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import java.util.Map;

public class WrsBlockStats extends ScanSummarySource {

    private static WrsBlockStats INSTANCE = new WrsBlockStats();

    @Override
    protected boolean deleteOlderThanDays(int days) {
        return false;
    }

    @Override
    protected boolean allowRecord(long timeSecond, int concernCount) {
        return false;
    }

    /**
     * Passes the store's map through unchanged, or returns null when the store or its result is
     * null.
     */
    @Override
    protected Map dailyCountsSince(int since, String columnName) {
        Map result = null;
        WrsBlockRecords blockRecords = WrsBlockRecords.windowStartSeconds();
        if (null != blockRecords) {
            Map entries = blockRecords.countsForDaysByColumn(since, columnName);
            if (null != entries)
                result = entries;
        }
        return result;
    }

    private WrsBlockStats() {
        // hide
    }

    public static WrsBlockStats getInstance() {
        return INSTANCE;
    }
}

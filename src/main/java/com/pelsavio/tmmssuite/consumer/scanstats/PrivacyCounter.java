/*
 * Records per-day scan counts in the scan_count table, storing only a count and a time. Because it
 * has no fixed or concern column, its monthly fixed and concern queries return null, and its
 * per-day column query is switched off.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.ContentValues;

import java.util.Map;

// per-day scan counts
public class PrivacyCounter extends ScanStatsStore {

    private static PrivacyCounter INSTANCE = new PrivacyCounter();
    private PrivacyCounter() { }

    public static PrivacyCounter getInstance() {
        return INSTANCE;
    }

    @Override
    protected ContentValues buildValues(int scanCount, int concern,
                                        int highRiskConcerns, int fixed, long scanTimeSeconds) {
        ContentValues vals = null;
        // Concern, high-risk and fixed arguments are ignored; only a negative count or time
        // rejects the row, and the null result makes the insert fail.
        if (scanCount < 0 || scanTimeSeconds < 0) {
            return vals;
        }

        vals = new ContentValues();

        vals.put("ScanCount", scanCount);
        vals.put("ScanTime", scanTimeSeconds);

        return vals;
    }

    @Override
    public Map countsForDaysByColumn(int overDays, String extraColumn) {
        // Always null, so callers never get per-day column sums from this store.
        return null;
    }

    @Override
    protected String timeColumn() {
        return "ScanTime";
    }
    @Override
    protected String countColumn() {
        return "ScanCount";
    }
    @Override
    protected String fixedColumn() {
        return null;
    }
    @Override
    protected String concernColumn() {
        return null;
    }
    @Override
    protected String tableName() {
        return "scan_count";
    }
}

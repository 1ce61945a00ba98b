package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.ContentValues;
import android.content.Context;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

import java.util.HashMap;
import java.util.Map;

// per-day counts of privacy scans and number of concerns (all and high-risk) and number fixed
public class PrivacyResultStore extends ScanStatsStore {
    private static PrivacyResultStore INSTANCE = new PrivacyResultStore();
    private PrivacyResultStore() { }

    public static PrivacyResultStore getInstance() {
        return INSTANCE;
    }

    // other name for recordScan
    public boolean addResult(long scanTimeMillis, int scanCount, int concern,
                             int highRiskConcerns, int fixed) {
        return recordScan(scanTimeMillis, scanCount, concern, highRiskConcerns, fixed);
    }

    @Override
    protected ContentValues buildValues(int scanCount, int concern,
                                        int highRiskConcerns, int fixed, long scanTimeSeconds) {
        ContentValues vals = null;
        // Every count must be non-negative. Any negative value rejects the whole record.
        if (scanCount < 0 || concern < 0|| highRiskConcerns < 0|| fixed < 0 || scanTimeSeconds < 0) {
            return vals;
        }

        vals = new ContentValues();

        vals.put("ScanCount", scanCount);
        vals.put("Concerns", concern);
        vals.put("HighRiskConcerns", highRiskConcerns);
        vals.put("Fixed", fixed);
        vals.put("ScanTime", scanTimeSeconds);

        return vals;
    }

    // this privacy log does NOT keep record of last scan time and last concern count
    // they are saved in preference, here is to get last scan data
    public Map getScanSummary(Context ctx) {
        // get from AppPreferences
        AppPreferences.init(ctx);

        String maliciousCnt = AppPreferences.getPrivacyCnt();
        long last_scan_time = AppPreferences.getLastPrivacyScanTime();
        Map summary = new HashMap();
        summary.put(maliciousCnt, String.valueOf(last_scan_time));
        return summary;
    }

    /**
     * Reads the HighRiskConcerns column over the given days. A null extraColumn or days < 1 gives
     * null.
     */
    public Map getHighRiskStats(int days, String extraColumn) {
        Map counts = null;
        if ((days < 1) || (null == extraColumn)) {
            return counts;
        }

        // get data of every day
        long now = System.currentTimeMillis();
        long startOfStartDay = startOfDaySeconds(now - days * millisPerDay);
        counts = queryCounts(startOfStartDay, "HighRiskConcerns", extraColumn, false);

        return counts;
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
        return "Fixed";
    }
    @Override
    protected String concernColumn() {
        return "Concerns";
    }
    @Override
    protected String tableName() {
        return "privacy_scan";
    }
}

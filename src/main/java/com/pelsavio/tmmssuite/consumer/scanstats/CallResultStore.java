package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.ContentValues;
import android.content.Context;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

import java.util.HashMap;
import java.util.Map;

// per-day counts of Facebook Scans and number of concerns and number fixed
public class CallResultStore extends ScanStatsStore {
    /**
     * Created eagerly. Every caller shares this one instance and its cached helper.
     */
    private static CallResultStore INSTANCE = new CallResultStore();
    private CallResultStore() { }

    public static CallResultStore getInstance() {
        return INSTANCE;
    }

    @Override
    protected ContentValues buildValues(int scanCount, int concern,
                                        int highRiskConcerns, int fixed, long scanTimeSeconds) {
        ContentValues vals = null;
        // Negative values are refused with null. highRiskConcerns is never stored in this table.
        if (scanCount < 0 || concern < 0 || fixed < 0 || scanTimeSeconds < 0) {
            return vals;
        }

        vals = new ContentValues();

        vals.put("ScanCount", scanCount);
        vals.put("Concerns", concern);
        vals.put("Fixed", fixed);
        vals.put("ScanTime", scanTimeSeconds);

        return vals;
    }

    // this store does NOT keep record of last scan time and last concern count
    // they are saved in preference, here is to get last scan data
    public Map getScanSummary(Context ctx) {
        // get from AppPreferences
        AppPreferences.init(ctx);

        String maliciousCnt = AppPreferences.getFbPrivacyCnt();
        long last_scan_time = AppPreferences.getLastFacebookScanTime();
        Map summary = new HashMap();
        // A single entry, keyed by the stored count string, with the last scan time as its value.
        // A null count becomes a null key, which HashMap accepts.
        summary.put(maliciousCnt, String.valueOf(last_scan_time));
        return summary;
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
        return "facebook_scan";
    }
}

/*
 * Maps the virus_scan table onto ScanStatsStore through column-name overrides and a row builder,
 * exposed as a single instance. buildDeviceMap reads the latest malware count and last threat scan
 * time from app preferences rather than from the database.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.ContentValues;
import android.content.Context;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class VirusScanRecords extends ScanStatsStore {
    private static VirusScanRecords INSTANCE = new VirusScanRecords();

    @Override
    protected String tableName() {
        return "virus_scan";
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
    protected String concernColumn() {
        return "Concerns";
    }

    @Override
    protected String fixedColumn() {
        return "Fixed";
    }

    /**
     * Returns null when scanCount, concerns, fixed or timestamp is negative. hrConcerns is ignored
     * because virus_scan has no HighRiskConcerns column.
     */
    @Override
    protected ContentValues buildValues(int scanCount, int concerns,
            int hrConcerns, int fixed, long timestamp) {
        ContentValues values = null;
        if (scanCount >= 0 && concerns >= 0 && fixed >= 0 && timestamp >= 0) {
            values = new ContentValues();
            values.put("ScanCount", scanCount);
            values.put("Concerns", concerns);
            values.put("Fixed", fixed);
            values.put("ScanTime", timestamp);
        }
        return values;
    }

    /**
     * The single entry is keyed by the malware count and holds the last scan time, both as
     * strings, for example "2" -> "1500000000".
     */
    public Map buildDeviceMap(Context context){
        AppPreferences.init(context);
        String virusCount = AppPreferences.getMalwareCnt();
        long lastTimestamp = AppPreferences.getLastThreatScanTime();
        Map dailyEntry = new HashMap<>();
        dailyEntry.put(virusCount,String.valueOf(lastTimestamp));

        return dailyEntry;
    }

    private VirusScanRecords() {
        // hide
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static VirusScanRecords windowStartSeconds() {
        return INSTANCE;
    }

    /**
     * The shared instance, under the name the callers use; the same object as windowStartSeconds().
     */
    public static VirusScanRecords getInstance() {
        return INSTANCE;
    }
}

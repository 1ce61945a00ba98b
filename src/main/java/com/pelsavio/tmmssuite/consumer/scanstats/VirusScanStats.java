/*
 * Supplies daily virus scan figures to ScanSummarySource by reading them from the VirusScanRecords
 * instance. deleteOlderThanDays and allowRecord always return false here.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import java.util.Map;

public class VirusScanStats extends ScanSummarySource {
    private static VirusScanStats INSTANCE = new VirusScanStats();

    /**
     * Returns null when the store or its counts are null; otherwise the store's map is passed
     * through unchanged.
     */
    @Override
    protected Map dailyCountsSince(int since, String column) {
        Map result = null;
        VirusScanRecords scanRecords = VirusScanRecords.windowStartSeconds();
        if (scanRecords != null) {
            Map entries = scanRecords.countsForDaysByColumn(since, column);
            if (entries != null)
                result = entries;
        }
        return result;
    }

    @Override
    protected boolean deleteOlderThanDays(int days) {
        return false;
    }

    @Override
    protected boolean allowRecord(long lastTime, int concernsCount) {
        return false;
    }

    private VirusScanStats() {
        // hide
    }

    public static VirusScanStats getInstance() {
        return INSTANCE;
    }

}

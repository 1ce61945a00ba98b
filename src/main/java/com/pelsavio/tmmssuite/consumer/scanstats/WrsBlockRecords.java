/*
 * Maps the wrs_block table onto ScanStatsStore. CheckCount serves as the count column and
 * BlockCount as the concern column. There is no fixed column, so fixedColumn and
 * monthlyFixedCounts return null.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.ContentValues;

import java.util.Map;

public class WrsBlockRecords extends ScanStatsStore {

    private static WrsBlockRecords INSTANCE = new WrsBlockRecords();

    @Override
    protected String tableName() {
        return "wrs_block";
    }

    @Override
    protected String timeColumn() {
        return "BlockTime";
    }

    @Override
    protected String countColumn() {
        return "CheckCount";
    }

    @Override
    protected String concernColumn() {
        return "BlockCount";
    }

    @Override
    protected String fixedColumn() {
        return null;
    }

    /**
     * Returns null when checkCount, blockCount or timestamp is negative. highRiskConcerns and
     * fixed are ignored because wrs_block has no such columns.
     */
    @Override
    protected ContentValues buildValues(int checkCount, int blockCount,
            int highRiskConcerns, int fixed, long timestamp) {
        ContentValues values = null;
        if (checkCount >= 0 && blockCount >= 0 && timestamp >= 0) {
            values = new ContentValues();
            values.put("CheckCount", checkCount);
            values.put("BlockCount", blockCount);
            values.put("BlockTime", timestamp);
        }
        return values;
    }

    private WrsBlockRecords() {
        // hide
    }

    public static WrsBlockRecords windowStartSeconds() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as windowStartSeconds.
     */
    public static WrsBlockRecords getInstance() {
        return windowStartSeconds();
    }

    @Override
    public Map monthlyFixedCounts() {
        return null;
    }
}

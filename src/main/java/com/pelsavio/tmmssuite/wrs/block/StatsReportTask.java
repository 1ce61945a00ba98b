/*
 * Records one scan entry in WrsBlockRecords with the current time and counts 1, 0, 0, 0, then
 * reports success.
 */
package com.pelsavio.tmmssuite.wrs.block;

import com.pelsavio.tmmssuite.consumer.scanstats.WrsBlockRecords;
import com.pelsavio.tmmssuite.core.base.BaseTask;

public class StatsReportTask extends BaseTask {

    @Override
    public boolean execute() {
        WrsBlockRecords blockStats = WrsBlockRecords.getInstance();
        blockStats.recordScan(System.currentTimeMillis(), 1, 0, 0, 0);
        return true;
    }
}

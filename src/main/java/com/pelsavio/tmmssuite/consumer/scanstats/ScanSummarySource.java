/*
 * Defines the public face of a statistics store. Its final methods convert times and handle null
 * results, then hand the work to three hooks a subclass supplies for querying, deleting and
 * recording.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstraction of store to show scan statistics
 *
 * scanTime should be in seconds
 */
abstract public class ScanSummarySource {
    protected abstract Map dailyCountsSince(int daysAgo, String extraColumn);
    protected abstract boolean deleteOlderThanDays(int days);
    protected abstract boolean allowRecord(long scanTimeSeconds, int extraInfo);

    /**
     * Counts the days from the first of the month eleven months before tomorrow up to tomorrow,
     * then deletes records older than that; if tomorrow is the 15th, the span is eleven months
     * plus 14 days.
     */
    protected boolean clearBeforeYear() {
        Calendar startDate = daysAgoCalendar(-1);
        startDate.set(Calendar.DATE, 1);
        startDate.add(Calendar.MONTH, -11);

        Calendar nowDate = daysAgoCalendar(-1);
        long startMillis = startDate.getTimeInMillis();
        long nowMillis = nowDate.getTimeInMillis();
        int days = (int)((nowMillis - startMillis) / (60*60*24*1000));
        return clearOlderThan(days);
    }

    /**
     * Uses the device's default time zone; a negative argument moves forward, so -1 gives
     * tomorrow.
     */
    protected final Calendar daysAgoCalendar(int daysAgo) {
        Calendar then = Calendar.getInstance();
        then.add(Calendar.DAY_OF_MONTH, -daysAgo);
        then.clear(Calendar.HOUR);
        then.clear(Calendar.MINUTE);
        then.clear(Calendar.SECOND);
        then.clear(Calendar.MILLISECOND);
        return then;
    }


    public final Map dailyCounts(int daysAgo) {
        // The "%s" string is passed as the extra column; a null result becomes an empty map, so
        // callers never see null.
        Map counts = dailyCountsSince(daysAgo, "%s");
        if (counts == null) {
            counts = new HashMap();
        }
        return counts;
    }

    public final boolean recordAtMillis(long scanTimeMillis, int extraInfo) {
        long scanTimeSeconds = scanTimeMillis / 1000;
        return allowRecord(scanTimeSeconds, extraInfo);
    }
    public final boolean recordNow() {
        long scanTimeMillis = System.currentTimeMillis();
        // A live recording counts as one, passed as the extra info.
        return recordAtMillis(scanTimeMillis, 1);
    }
    public final boolean clearOlderThan(int days) {
        return deleteOlderThanDays(days);
    }
}

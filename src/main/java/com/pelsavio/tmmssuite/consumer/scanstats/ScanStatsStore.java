/*
 * Stores scan statistics as rows in a SQLite table and aggregates them for display. A subclass
 * names the table and columns and turns a scan into ContentValues. recordScan inserts one row and
 * then prunes rows older than a twelve-month window, while recordScanInto inserts into a database
 * the caller supplies, for batches inside the caller's transaction. queryCounts sums one column
 * per distinct stored time, and the monthly methods collapse that into one total with the number
 * of months it covers. Day and month boundaries are computed in UTC, and time columns hold
 * seconds.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * @class ScanStatsStore
 * subclass store should implement concern column, e.g. facebook and call
 */
public abstract class ScanStatsStore extends ScanSummarySource {

    /**
     * Equals 86,400,000; callers multiply it by an int day count, and the long operand keeps that
     * product from overflowing.
     */
    protected final long millisPerDay = 24 * 60 * 60 * 1000L;
    protected final long secondsPerDay = 24 * 60 * 60;

    protected final String scanDayTag = "ScanDayAs";

    /**
     * Set lazily by getHelper to the shared UsageCounterDatabase helper, so every subclass writes
     * to the same database, each in its own table.
     */
    protected SQLiteOpenHelper dbHelper = null;

    public ScanStatsStore() {
    }

    public SQLiteOpenHelper getHelper() {
        if (null == dbHelper) {
            dbHelper = UsageCounterDatabase.getInstance();
        }
        return dbHelper;
    }

    @Override
    protected Map dailyCountsSince(int days, String extraColumn) {
        if (days < 1) {
            return null;
        }

        long now = System.currentTimeMillis();
        // For days = 7 the range starts at 00:00 UTC seven days ago and, through queryCounts, ends
        // at the last second before today began, so today's scans are left out.
        long startOfStartDay = startOfDaySeconds(now - days * millisPerDay);

        return queryCounts(startOfStartDay, countColumn(), extraColumn, false);
    }

    /**
     * Returns null when the column name is empty, no database is available or no row falls in the
     * range; returns an empty map when rows exist but every sum is zero or less.
     */
    protected Map queryCounts(long startSeconds, String columnToSum, String extraColumn, boolean roundUp) {
        Map results = null;
        if (TextUtils.isEmpty(columnToSum)) {
            return results;
        }

        SQLiteOpenHelper helper = getHelper();
        if (null == helper) {
            return results;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null == db) {
            return results;
        }

        // the range ends one second before today's start;
        // roundUp extends it to the end of today
        long todayStartSeconds = startOfDaySeconds(System.currentTimeMillis()) - 1;
        if (roundUp) {
            // Adding one day moves the end to 23:59:59 UTC today, since BETWEEN includes both
            // ends.
            todayStartSeconds += secondsPerDay;
        }

        String cols[] = new String[2];
        cols[0] = "sum(" + columnToSum + ")";
        cols[1] = timeColumn();

        // Rows are grouped by the raw stored time, so two rows are summed together only when their
        // seconds match exactly; results are ordered by that time.
        Cursor dailyRows = db.query(tableName(),
                cols,
                timeColumn() + " between ? and ?",
                new String[] {String.valueOf(startSeconds), String.valueOf(todayStartSeconds)},
                timeColumn(),
                null,
                timeColumn());
        if (dailyRows != null && dailyRows.getCount() != 0) {
            results = new HashMap();

            dailyRows.moveToFirst();
            while (!dailyRows.isAfterLast()) {
                long count = dailyRows.getLong(0);

                // key: the stored time in seconds, written as milliseconds
                if (count > 0) {
                        // Appending "000" turns seconds into milliseconds as a string; a stored
                        // time of 86400 becomes the key "86400000".
                        results.put(dailyRows.getString(1) + "000", (int)count);
                }

                dailyRows.moveToNext();
            }
            dailyRows.close();
        } else {
            if (dailyRows != null) {
                dailyRows.close();
            }
            results = null;
        }

        return results;
    }

    /**
     * Zero deletes every row; a positive count deletes rows before 00:00 UTC that many days ago; a
     * negative count is refused. True is returned once a database is open, whatever the delete
     * removed.
     */
    @Override
    protected boolean deleteOlderThanDays(int days) {
        if (days < 0) {
            return false;
        }

        SQLiteOpenHelper helper = getHelper();
        if (null == helper) {
            return false;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        if (null == db) {
            return false;
        }

        if (0 == days) {
            db.delete(tableName(), "1", null);
        }
        else {
            long startSeconds = startOfDaySeconds(System.currentTimeMillis() - days * millisPerDay);

            deleteBefore(startSeconds);
        }

        return true;
    }

    protected boolean deleteBefore(long startSeconds) {
        SQLiteOpenHelper helper = getHelper();
        if (null == helper) {
            return false;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        if (null == db) {
            return false;
        }

        db.delete(tableName(), timeColumn() + " < ?", new String[]{String.valueOf(startSeconds)});

        return true;
    }

    @Override
    protected boolean allowRecord(long seconds, int count) {
        return true;
    }

    // scanTime in millis, returns true if recorded successfully
    public boolean recordScan(long scanTimeMillis, int scanCount, int concern,
                              int highRiskConcerns, int fixed) {
        long timeSeconds = scanTimeMillis / 1000;
        ContentValues vals = buildValues(scanCount, concern, highRiskConcerns,
                fixed, timeSeconds);
        // If buildValues returns null, the insert fails here and nothing is pruned.
        if (!insertValues(vals)) {
            return false;
        }

        // delete at least a year's records
        // 11 for one year which includes today and the previous 11 months;

        long onAYearAgo = windowStartSeconds();

        // Pruning runs after every successful insert, so the table keeps only the current month
        // and the eleven before it.
        return deleteBefore(onAYearAgo);
    }

    // scanTime in millis, returns true if recorded successfully
    public boolean recordScanInto(SQLiteDatabase db, long scanTimeMillis, int scanCount, int concern,
                              int highRiskConcerns, int fixed) {
        // No pruning happens here; the caller owns the database and any transaction around the
        // inserts.
        long timeSeconds = scanTimeMillis / 1000;
        ContentValues vals = buildValues(scanCount, concern, highRiskConcerns,
                fixed, timeSeconds);
        if (!insertValuesInto(db, vals)) {
            return false;
        }

        return true;
    }

    /**
     * Returns midnight UTC on the first day of the month eleven months before the current one.
     * Calendar's leniency rolls a negative month back into the previous year, so in month index 3
     * the result is the first of month index 4 a year earlier.
     */
    private long windowStartSeconds() {
        // # of seconds since 1970-01-01 00:00:00 the beginning of a year ago
        Calendar startDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        startDate.setTimeInMillis(System.currentTimeMillis());
        startDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH) - 11);
        startDate.set(Calendar.DATE, 1);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        return startDate.getTimeInMillis() / 1000;
    }

    public SQLiteDatabase getWritableDb() {
        SQLiteOpenHelper helper = getHelper();
        if (null == helper) {
            return null;
        }

        return helper.getWritableDatabase();
    }

    /**
     * Returns a single entry mapping the number of months spanned to the total, both as strings.
     */
    private Map countsByMonth(String columnToSum) {
        Map counts = null;
        Map now = queryCounts(windowStartSeconds(), columnToSum, null, true);
        if (null == now) {
            return counts;
        }
        int total = 0;
        for (Object key : now.keySet()) {
            Integer value = (Integer) now.get(key);
            total += value;
        }

        Object[] keys = now.keySet().toArray();
        if (null == keys || keys.length <= 0) {
            return counts;
        }

        // get the earliest key, means the earliest day
        Arrays.sort(keys);
        // Keys are millisecond strings, sorted as text to find the earliest day.
        String firstKey = (String) keys[0];
        if (null == firstKey) {
            return counts;
        }
        Calendar firstDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        firstDate.setTimeInMillis(Long.parseLong(firstKey));
        int firstYear = firstDate.get(Calendar.YEAR);
        int firstMonth = firstDate.get(Calendar.MONTH);

        // get the current year and month
        Calendar todayDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        todayDate.setTimeInMillis(System.currentTimeMillis());
        int todayYear = todayDate.get(Calendar.YEAR);
        int todayMonth = todayDate.get(Calendar.MONTH);

        // Counts months from the earliest day's month to today inclusive; earliest in month index
        // 2 and today in month index 5 of the same year gives 0*12 + 5 - 2 + 1 = 4.
        int months = (todayYear - firstYear)*12 + todayMonth - firstMonth + 1;
        counts = new HashMap();
        counts.put(String.valueOf(months), String.valueOf(total));

        return counts;
    }

    public Map countsForDaysByColumn(int days, String columnToSum) {
        Map counts = null;
        if (days < 1) {
            return counts;
        }

        // The concern column is summed regardless of the second argument, which only reaches
        // queryCounts as its extra column; a store without a concern column gets null.
        String countColumn = concernColumn();
        if (TextUtils.isEmpty(countColumn)) {
            return counts;
        }

        long now = System.currentTimeMillis();
        long startOfStartDay = startOfDaySeconds(now - days * millisPerDay);

        counts = queryCounts(startOfStartDay, countColumn, columnToSum, false);

        return counts;
    }

    public Map monthlyScanCounts() {
        String countColumn = countColumn();
        if (TextUtils.isEmpty(countColumn)) {
            return null;
        }

        return countsByMonth(countColumn);
    }

    public Map monthlyFixedCounts() {
        String fixedColumn = fixedColumn();
        if (TextUtils.isEmpty(fixedColumn)) {
            return null;
        }

        return countsByMonth(fixedColumn);
    }

    public Map monthlyConcernCounts() {
        String concernColumn = concernColumn();
        if (TextUtils.isEmpty(concernColumn)) {
            return null;
        }

        return countsByMonth(concernColumn);
    }

    // returns true if inserted successfully
    private boolean insertValues(ContentValues vals) {
        if (null == vals) {
            return false;
        }

        SQLiteOpenHelper helper = getHelper();
        if (null == helper) {
            return false;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        if (null == db) {
            return false;
        }

        // insert the values
        if (db.insert(tableName(), null, vals) == -1) {
            return false;
        }

        return true;
    }

    private boolean insertValuesInto(SQLiteDatabase db, ContentValues vals) {
        if (null == vals) {
            return false;
        }

        // insert the values
        db.insert(tableName(), null, vals);

        return true;
    }

    protected long startOfDaySeconds(long timeMillis) {
        // offset to seconds since 1970-01-01 00:00:00 the beginning of the day
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(timeMillis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Drops the time of day in UTC, so 129,600,000 ms (a day and a half after the epoch)
        // yields 86400.
        return day.getTimeInMillis() / 1000;
    }

    /**
     * Return null to reject the input; recordScan and recordScanInto then return false without
     * writing.
     */
    protected abstract ContentValues buildValues(int scanCount, int concern,
                                                 int highRiskConcerns, int fixed, long scanTimeSeconds);

    // these methods should return proper column and table names
    // see PrivacyResultStore for example
    protected abstract String timeColumn();
    protected abstract String countColumn();
    protected abstract String fixedColumn();
    protected abstract String concernColumn();
    protected abstract String tableName();

}

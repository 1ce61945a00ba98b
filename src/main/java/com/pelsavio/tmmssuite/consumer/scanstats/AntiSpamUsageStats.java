/*
 * Reports anti-spam usage as pairs of (months since first start, from 1 to 12; total count): one
 * pair for checked calls and texts, one for blocked ones. The totals are summed from the usage
 * counter database. On a failure the count falls back to 0, but the month figure is still
 * computed.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.pelsavio.tmmssuite.consumer.SharedPrefsHolder;

import java.util.Calendar;

public class AntiSpamUsageStats {

    public static Pair getCheckedUsage() {
        int checkedCalls = 0, checkedTexts = 0;
        Pair result = null;
        try {
            checkedCalls = countRows("checked_call");
            checkedTexts = countRows("checked_text");
            result = Pair.create(getMonthCount(), (checkedCalls + checkedTexts));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = Pair.create(getMonthCount(), 0);
        }
        return result;
    }

    public static Pair getBlockUsage() {
        int blockCalls = 0, blockTexts = 0;
        Pair result = null;
        try {
            blockCalls = countRows("block_call");
            blockTexts = countRows("block_text");
            result = Pair.create(getMonthCount(), (blockCalls + blockTexts));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = Pair.create(getMonthCount(), 0);
        }
        return result;
    }

    /**
     * Returns the SUM of the count column, not the number of rows. The two agree for rows written
     * by BlockRecordMigrator, which uses count 1 per record.
     */
    private static int countRows(String table) {
        int rows = 0;
        SQLiteDatabase db = UsageCounterDatabase.getInstance().getReadableDatabase();
        Cursor cursor = db.query(table,
                new String[] { "SUM(count)" },
                null, null, null, null, null);
        if (cursor != null) {
            rows = cursor.moveToNext() ? cursor.getInt(0) : 0;
            cursor.close();
        }
        return rows;
    }

    /**
     * Counts calendar months inclusively, then clamps the result to 1..12. Example: first start in
     * November (MONTH 10) and now February of the next year (MONTH 1) gives 1*12 + 1 - 10 + 1 = 4.
     * A first start later than now gives a value under 1, which is raised to 1.
     */
    private static int getMonthCount() {
        int months = 0;
        Calendar before = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        SharedPrefsHolder prefsHolder = SharedPrefsHolder.getInstance();
        long firstDateMillis = (Long) prefsHolder.get(SharedPrefsHolder.firstStartUpTimestamp);
        before.setTimeInMillis(firstDateMillis);
        months = (now.get(Calendar.YEAR) - before.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - before.get(Calendar.MONTH) + 1;
        if (months >= 12)
            months = 12;
        if (months < 1)
            months = 1;
        return months;
    }
}

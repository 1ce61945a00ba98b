/*
 * Runs as a BaseTask gated by the usageCounterMigrateDone flag. The flag is set even when
 * migration throws, so a partial migration is never repeated and no rows are inserted twice. Each
 * record becomes one row with count 1 and a timestamp in seconds. The earliest block time across
 * both sources then replaces firstStartUpTimestamp, so AntiSpamUsageStats counts months from the
 * oldest migrated record.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.consumer.SharedPrefsHolder;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceRegistry;

// copies the block records kept by the anti-spam provider into the usage counter db, once
public class BlockRecordMigrator extends BaseTask {

    @Override
    public boolean runOnce() {
        SharedPrefsHolder prefs = SharedPrefsHolder.getInstance();
        if (!((Boolean) prefs.get(SharedPrefsHolder.usageCounterMigrateDone)).booleanValue()) {
            try {
                migrateBlockRecords();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            prefs.set(SharedPrefsHolder.usageCounterMigrateDone, true);
        }
        // Returns true whether or not the migration ran.
        return true;
    }

    private void migrateBlockRecords() {
        SQLiteDatabase usageCounterDB = UsageCounterDatabase.getInstance().getWritableDatabase();
        // One ContentValues object is reused for every insert: count stays 1 and timestamp is
        // overwritten for each row.
        ContentValues values = new ContentValues();
        values.put("count", 1);
        Context context = (Context) ServiceRegistry.get(AppKeys.APP_CONTEXT);
        // earliest block time found in either source, in milliseconds
        long migratedEnding = 0;
        Cursor migrateCursor = context.getContentResolver().query(AntiSpamProvider.CALL_BLOCK_URI,
                new String[]{"BlockTime"},
                null, // selection
                null, // selectionArgs
                "BlockTime ASC");
        if (null != migrateCursor) {
            while (migrateCursor.moveToNext()) {
                // The rows are sorted ascending, so the first row holds the earliest call-block
                // time.
                if (migrateCursor.isFirst())
                    migratedEnding = migrateCursor.getLong(0);
                // Provider times are in milliseconds and the table stores seconds; for example,
                // 1500000000999 becomes 1500000000.
                values.put("timestamp", migrateCursor.getLong(0) / 1000);
                usageCounterDB.insert("block_call", null, values);
            }
            migrateCursor.close();
        }
        migrateCursor = context.getContentResolver().query(AntiSpamProvider.TEXT_BLOCK_URI,
                new String[]{"BlockTime"},
                null, // selection
                null, // selectionArgs
                "BlockTime ASC");
        if (null != migrateCursor) {
            while (migrateCursor.moveToNext()) {
                if (migrateCursor.isFirst()) {
                    long smsMigratedEnding = migrateCursor.getLong(0);
                    // A value of 0 means no call-block row was seen, so the text-block time is
                    // taken as is; otherwise the smaller of the two wins.
                    if (migratedEnding == 0 || migratedEnding > smsMigratedEnding)
                        migratedEnding = smsMigratedEnding;
                }
                values.put("timestamp", migrateCursor.getLong(0) / 1000);
                usageCounterDB.insert("block_text", null, values);
            }
            migrateCursor.close();
        }
        // Left unchanged when both sources are empty. The stored value stays in milliseconds,
        // matching how getMonthCount reads it with setTimeInMillis.
        if (migratedEnding > 0) {
            SharedPrefsHolder prefsHolder = SharedPrefsHolder.getInstance();
            prefsHolder.set(SharedPrefsHolder.firstStartUpTimestamp,
                    Long.valueOf(migratedEnding));
        }
    }
}

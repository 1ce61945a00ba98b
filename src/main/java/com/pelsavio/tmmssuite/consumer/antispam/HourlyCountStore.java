/*
 * Variant of TimestampCountStore that folds events into one row per rounded time key. Recording
 * rounds the timestamp, adds to the count of an existing row with that key, and otherwise inserts
 * through the parent.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsavio.tmmssuite.consumer.scanstats.UsageCounterDatabase;

import java.util.Calendar;

public abstract class HourlyCountStore extends TimestampCountStore {
	
	@Override
	protected boolean allowRecord(long timestamp, int count) {
		
		// The timestamp arrives in seconds, hence the multiply by 1000 here and the divide below;
		// clearing the hour, minute, second and millisecond fields makes timestamps that differ
		// only in those fields share one key.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp * 1000);
		cal.clear(Calendar.HOUR);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		timestamp = cal.getTimeInMillis() / 1000;
		
		UsageCounterDatabase usageCounterDatabase = UsageCounterDatabase.getInstance();
		
		int oldCount = 0;
		
		SQLiteDatabase db = usageCounterDatabase.getReadableDatabase();
		Cursor cursor = db.query(
				getTableName(),
				new String[]{
						"count"
				},
				"timestamp = ?",
				new String[]{
						String.valueOf(timestamp)
				},
				null, // group by
				null, // having
				null // orderby
				);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				oldCount = cursor.getInt(0);
			}
			cursor.close();
		}
		
		// The merge adds count unchanged, while the insert path raises a count of 0 or less to 1;
		// it returns true only if a row was updated.
		if (oldCount > 0) { // if already increase, update
			ContentValues cv = new ContentValues();
			cv.put("count", oldCount + count);
			db = usageCounterDatabase.getWritableDatabase();
			int rows = db.update(getTableName(), cv, "timestamp = ? ", new String[]{String.valueOf(timestamp)});
			if (rows > 0) {
				return true;
			} else {
				return false;
			}
		} else { // if none, insert
			return super.allowRecord(timestamp, count);
		}

				
	}
	
}

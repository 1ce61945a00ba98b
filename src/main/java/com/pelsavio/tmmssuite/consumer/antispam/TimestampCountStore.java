/*
 * Base for stores that keep (timestamp, count) rows, with timestamps in seconds, in a
 * subclass-named table of UsageCounterDatabase, serving ScanSummarySource with range reads keyed
 * by time, pruning by age and single-row inserts. Subclasses supply the table name and may
 * override allowRecord, as HourlyCountStore does.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsavio.tmmssuite.consumer.scanstats.ScanSummarySource;
import com.pelsavio.tmmssuite.consumer.scanstats.UsageCounterDatabase;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TimestampCountStore extends ScanSummarySource {

	abstract protected String getTableName();
	
	@Override
	protected Map dailyCountsSince(int daysAgo, String interval) {
		// LinkedHashMap keeps cursor order; with no ORDER BY that is SQLite's row order, and a
		// repeated timestamp keeps only the count of its last row.
		Map<String, Integer> countsMap = new LinkedHashMap<String, Integer>();
		clearBeforeYear();
		UsageCounterDatabase usageCounterDatabase = UsageCounterDatabase.getInstance();
		SQLiteDatabase db = usageCounterDatabase.getReadableDatabase();
		Calendar from = daysAgoCalendar(daysAgo);
		Calendar to = daysAgoCalendar(0); // today
		
		// Each key is the selected expression timestamp * 1000 read as a string, so a stored 60
		// becomes the key "60000"; BETWEEN includes both bounds.
		Cursor cursor = db.query(
				getTableName(),
				new String[]{
						"timestamp * 1000",
						"count",
				},
				"timestamp BETWEEN ? AND ? ",
				new String[]{
						String.valueOf(from.getTimeInMillis()/1000), 
						String.valueOf(to.getTimeInMillis()/1000),
				},
				null, // groupby
				null, // having
				null // orderby
		);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String key = cursor.getString(0);
				int count = cursor.getInt(1);
				countsMap.put(key, count);
			}
			cursor.close();
		}
		return countsMap;
	}

	@Override
	protected boolean deleteOlderThanDays(int daysAgo) {
		// Uses daysAgo - 1 with a strict less-than, and reports true whatever the number of rows
		// deleted.
		Calendar cal = daysAgoCalendar(daysAgo - 1);
		UsageCounterDatabase usageCounterDatabase = UsageCounterDatabase.getInstance();
		SQLiteDatabase db = usageCounterDatabase.getWritableDatabase();
		db.delete(
				getTableName(), 
				"timestamp < ? ",
				new String[]{String.valueOf(cal.getTimeInMillis()/1000)});
		return true;
	}

	@Override
	protected boolean allowRecord(long timestamp, int count) {
		
		UsageCounterDatabase usageCounterDatabase = UsageCounterDatabase.getInstance();
		SQLiteDatabase db = usageCounterDatabase.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("timestamp", timestamp);
		// A count of 0 or less is stored as 1; the result is true only when insert does not return
		// -1.
		cv.put("count", count > 0 ? count : 1);
		if (db.insert(getTableName(), null, cv) != -1) {
			return true;
		} else {
			return false;
		}

	}


	/**
	 * Counts one event now.
	 */
	public boolean update() {
		return recordNow();
	}

	/**
	 * Counts one event now, as update does: the monitors call this for each call or text they
	 * check.
	 */
	public void clear() {
		recordNow();
	}

	/**
	 * Replaces the stored counts with a single count taken now; 0 just empties the store.
	 */
	public void setCount(int count) {
		SQLiteDatabase db = UsageCounterDatabase.getInstance().getWritableDatabase();
		db.delete(getTableName(), null, null);
		if (count > 0) {
			recordAtMillis(System.currentTimeMillis(), count);
		}
	}

}

/*
 * Opens logCollector.db at version 1 and keeps its log_history table in step with the statements
 * defined in LogHistoryDatabase. A new database gets the table in onCreate. On an upgrade or
 * downgrade, a single transaction copies the old rows toward log_history_temp, drops log_history
 * and recreates it with the current columns. checkAndCreateTables creates a separate TMScanLog
 * table on demand.
 */
package com.pelsavio.tmmssuite.supporttool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelsavio.tmmssuite.util.LogInformation;

public class LogDbProviderHelper extends SQLiteOpenHelper {
	private static final String LOG_TAG = LogInformation
			.makeLogTag(LogDbProviderHelper.class);

	protected static final String DATABASE_NAME = "logCollector.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and
	 * lowering it calls onDowngrade.
	 */
	protected static final int DATABASE_VERSION = 1;

	/**
	 * Returns true only when db is non-null and the CREATE ran. IF NOT EXISTS makes repeated calls
	 * harmless, and an SQLException returns false instead of propagating.
	 */
	public boolean checkAndCreateTables(SQLiteDatabase db) {
		boolean ret = false;
		if (db != null) {
			try {
				String SQL_CREATE_SCAN_LOG_TABLE = "CREATE TABLE IF NOT EXISTS TMScanLog (_id INTEGER PRIMARY KEY, Type INTEGER NOT NULL, InstallType INTEGER NOT NULL, Result TEXT, DateCreated INTEGER"
						+ " );";
				db.execSQL(SQL_CREATE_SCAN_LOG_TABLE);
				ret = true;
			} catch (SQLException e) {
				ret = false;
			}
		}
		return ret;
	}

	public LogDbProviderHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(LOG_TAG, "Create database");
		if (db != null) {
			Log.d(LOG_TAG, "Create database Log history");
			db.execSQL(LogHistoryDatabase.SQL_CREATE_TABEL);
		}
	}
	
	/**
	 * Expects log_history to exist, which both callers ensure by running SQL_CREATE_TABEL first.
	 * Each row's _id, Token and logTime go to log_history_temp, but PackageName is not carried.
	 * The cursor is closed before log_history is dropped.
	 */
	private void migratePrivacyScanDatabase(SQLiteDatabase db) {
		Log.d(LOG_TAG, "start migrate log history database");
		String[] FROM = { LogHistoryDatabase.ID_COL,
				LogHistoryDatabase.TOKEN_COL, LogHistoryDatabase.LOG_TIME_COL, };
		db.execSQL(LogHistoryDatabase.SQL_CREATE_TABEL_TEMP);
		//query all of the old data
		Cursor c = db.query(LogHistoryDatabase.TABLE_NAME, null, null, null,
				null, null, null);
		//save it into temporary table
		while (c.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put(
					FROM[0],
					c.getInt(c.getColumnIndex(LogHistoryDatabase.ID_COL)));
			values.put(
					FROM[1],
					c.getString(c.getColumnIndex(LogHistoryDatabase.TOKEN_COL)));
			values.put(
					FROM[2],
					c.getString(c.getColumnIndex(LogHistoryDatabase.LOG_TIME_COL)));
			db.insert(LogHistoryDatabase.TEMP_TABLE_NAME, null, values);
			Log.d(LOG_TAG, "old record:"+values.toString());
		}
		c.close();
		// delete the real table
		db.execSQL(LogHistoryDatabase.SQL_DROP_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(LOG_TAG, "Upgrade database, oldVer:" + oldVersion + "  newVer:"
				+ newVersion);
		if (db != null) {
			// endTransaction in the finally block commits only if setTransactionSuccessful was
			// reached. An exception in between rolls back every step and leaves the old table as
			// it was.
			db.beginTransaction();
			try {
				db.execSQL(LogHistoryDatabase.SQL_CREATE_TABEL);
				migratePrivacyScanDatabase(db);
				// The migration has already dropped the table, so IF EXISTS makes this drop a
				// no-op. The CREATE after it restores log_history with the PackageName column.
				db.execSQL(LogHistoryDatabase.SQL_DROP_TABLE);
				db.execSQL(LogHistoryDatabase.SQL_CREATE_TABEL);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same steps as onUpgrade, so going from version 2 down to 1 rebuilds the table
		// the same way.
		Log.d(LOG_TAG, "Downgrade database, oldVer:" + oldVersion + "  newVer:"
				+ newVersion);
		if (db != null) {
			db.beginTransaction();
			try {
				db.execSQL(LogHistoryDatabase.SQL_CREATE_TABEL);
				migratePrivacyScanDatabase(db);
				db.execSQL(LogHistoryDatabase.SQL_DROP_TABLE);
				db.execSQL(LogHistoryDatabase.SQL_CREATE_TABEL);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

};

/*
 * Exposes log_history through a process-wide singleton. getInstance builds one LogDbProviderHelper
 * from the first context it receives, and every read and write opens its database through that
 * helper. Column names and the table statements are public so LogDbProviderHelper can reuse them
 * when it creates or migrates the table. Instance methods are synchronized on the one object, so
 * calls from different threads run one at a time.
 */
package com.pelsavio.tmmssuite.supporttool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogHistoryDatabase {
	public final static String TABLE_NAME = "log_history";
	public final static String TEMP_TABLE_NAME = "log_history_temp";
	public final static String ID_COL = "_id";
	public final static String APP_NAME_COL = "AppName";
	public final static String APP_PACKAGE_COL = "PackageName";
	public final static String TOKEN_COL = "Token";
	public final static String LOG_TIME_COL = "logTime";
	
	
	private SQLiteOpenHelper mDatabaseHelper;
	private static LogHistoryDatabase logDB;

	public final static String SQL_CREATE_TABEL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "("
			+ ID_COL + " INTEGER PRIMARY KEY, "
			+ TOKEN_COL + " TEXT, "
			+ LOG_TIME_COL + " TEXT, "
			+ APP_PACKAGE_COL + " TEXT"
			+ " )";
	
	public final static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;
	
	public final static String SQL_CREATE_TABEL_TEMP = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + "("
		+ ID_COL + " INTEGER PRIMARY KEY, "
		+ TOKEN_COL + " TEXT, "
		+ LOG_TIME_COL + " TEXT"
		+ " )";
	
	public final static String SQL_RENAME_TABLE = "ALTER TABLE "
		+ TEMP_TABLE_NAME
		+ " RENAME TO "
		+ TABLE_NAME;

	
	/**
	 * Closes the helper's database; a later call that asks the helper for a database reopens it.
	 */
	public synchronized void close() {
		mDatabaseHelper.close();
	}

	/**
	 * Removes every row but keeps the table and its schema.
	 */
	public synchronized void deleteAll() {
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		db.execSQL("delete from " + TABLE_NAME);
	}

	/**
	 * Counts rows by running the full query and closing its cursor; a null cursor counts as 0.
	 */
	public synchronized int getCount() {
		Cursor c = query();
		int ret = 0;
		if (c != null) {
			ret = c.getCount();
			c.close();
		}
		return ret;
	}

	/**
	 * replace runs INSERT OR REPLACE. With no _id given, SQLite assigns a new row id and it is
	 * returned, or -1 on error. PackageName is left NULL, so rows added here never match
	 * queryByPkgName's equality test.
	 */
	public synchronized long insertLog(String logToken, long time) {
		ContentValues values = new ContentValues();
		values.put(TOKEN_COL, logToken);
		values.put(LOG_TIME_COL, time);
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		return db.replace(TABLE_NAME,
				null, values);
	}

	/**
	 * The same as insertLog.
	 */
	public synchronized long addLogHistory(String logToken, long time) {
		return insertLog(logToken, time);
	}

	/**
	 * Returns an open cursor over id, token and time with the largest logTime first; the caller
	 * must close it.
	 */
	public synchronized Cursor query() {
		String[] FROM = { ID_COL, TOKEN_COL, LOG_TIME_COL, };
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		return db.query(TABLE_NAME, FROM, null, null, null, null, LOG_TIME_COL
				+ " desc");
	}

	public synchronized Cursor queryByID(long id) {
		String[] FROM = { ID_COL, TOKEN_COL, LOG_TIME_COL, };
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		return db.query(TABLE_NAME, FROM, ID_COL+"=?", new String[] {String.valueOf(id)}, null, null, LOG_TIME_COL
				+ " desc");
	}
	
	public synchronized Cursor queryByPkgName(String PkgName) {
		String[] FROM = { ID_COL, TOKEN_COL, LOG_TIME_COL, };
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		return db.query(TABLE_NAME, FROM, APP_PACKAGE_COL+"=?", new String[] {PkgName}, null, null, LOG_TIME_COL
				+ " desc");
	}
	
	private LogHistoryDatabase(Context context) {
		mDatabaseHelper = new LogDbProviderHelper(context);
	}

	/**
	 * Once the instance exists, later contexts are ignored, so the first caller's context backs
	 * the database for the life of the process.
	 */
	public static LogHistoryDatabase getInstance(Context context) {
		if (logDB == null) {
			logDB = new LogHistoryDatabase(context);
		}
		return logDB;
	}
}

/*
 * Opens or creates VPN.db in a yamato folder on external storage and makes sure its four tables
 * and three later product columns exist. The constructor opens the file once, builds the schema,
 * and closes it. getReadableDatabase and getWritableDatabase each open a new handle. On API 21 and
 * above they open through the stored context with write-ahead logging. Below that they open the
 * path directly, and an unopenable file falls back to recreateDatabase, which makes the folder and
 * creates the file. Running the schema steps again is harmless: tables use IF NOT EXISTS, and
 * failing ALTER statements are logged and skipped.
 */
package com.pelsavio.vpn.common;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.File;

public class VpnSqliteHelper {

	private static final String TAG = "VPN_DB";

	private static final String TEXT_TYPE = " TEXT";

	private static final String INTEGER_TYPE = " INTEGER";

	private static final String FLOAT_TYPE = " FLOAT";

	private static final String COMMA_SEP = ",";

	/**
	 * Already has is_cloud_mode, yamato_version and product_features, so tables made here never
	 * need the ALTERs below.
	 */
	private static final String SQL_CREATE_PRODUCT_TABLE =
			"CREATE TABLE IF NOT EXISTS product (_id INTEGER PRIMARY KEY,product_id TEXT,product_version TEXT,is_product_enable TEXT,is_cloud_mode INTEGER DEFAULT 0 ,yamato_version FLOAT DEFAULT 1.0 ,product_features INTEGER DEFAULT 0 )";
	
	private static final String SQL_CREATE_VPN_STATE_TABLE =
			"CREATE TABLE IF NOT EXISTS vpn_state (_id INTEGER PRIMARY KEY,is_vpn_on INTEGER )";
	
	private static final String SQL_CREATE_VPN_HOST_TABLE =
			"CREATE TABLE IF NOT EXISTS vpn_host (_id INTEGER PRIMARY KEY,host_id INTEGER,auth_key TEXT,FOREIGN KEY(host_id) REFERENCES product(product_id) )";
	
	private static final String SQL_CREATE_YAMATO_FEATURE_TABLE = 
			"CREATE TABLE IF NOT EXISTS yamato_features (_id INTEGER PRIMARY KEY,yamato_feature INTEGER DEFAULT 0 )";

	/**
	 * These add the same columns to product tables created before the columns existed; their
	 * defaults must match the CREATE statement.
	 */
	private static final String upgradeAddIsCloudColumn = "ALTER TABLE product ADD COLUMN is_cloud_mode INTEGER DEFAULT 0 ";
	private static final String upgradeAddYamatoVersionColumn = "ALTER TABLE product ADD COLUMN yamato_version FLOAT DEFAULT 1.0 ";
	private static final String upgradeAddProductFeaturesColumn = "ALTER TABLE product ADD COLUMN product_features INTEGER DEFAULT 0 ";

	public static final String DATABASE_NAME = "VPN.db";

	public static final int DATABASE_VERSION = 1;

	/**
	 * Resolved once, when the class loads, so all the path constants are fixed for the life of the
	 * process.
	 */
	public static final File DATABASE_FILE_PATH = Environment.getExternalStorageDirectory();

	public static final String DATABASE_FOLDER_PATH = DATABASE_FILE_PATH.getAbsolutePath() + File.separator + "yamato" + File.separator;

	public static final String DATABASE_FULL_PATH = DATABASE_FILE_PATH.getAbsolutePath() + File.separator + "yamato" + File.separator
			+ DATABASE_NAME;

	/**
	 * Static, so each constructor call replaces it, and getDatabaseEnableWAL uses the context from
	 * the most recent construction for all instances.
	 */
	private static Context mContext = null;

	public VpnSqliteHelper(Context context) {
		mContext = context;
		Log.d(TAG, "VpnSqliteHelper");
		SQLiteDatabase db = null;
		try {
			// OPEN_READWRITE does not create the file, so a missing file lands in the can't-open
			// handler below.
			if (isEnableWAL()) {
				Log.d(TAG, "64 bit");
				db = getDatabaseEnableWAL();
			} else {
				db = SQLiteDatabase.openDatabase(DATABASE_FULL_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			}

			Log.d(TAG, "get database success");
			if (db != null) {
				try {
					createTables(db);
					Log.d(TAG, "create tables");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (SQLiteCantOpenDatabaseException sqliteExcept) {
			// Caught before SQLiteException because it is a subclass; the reverse order would
			// never reach this branch.
			Log.d(TAG, "VpnSqliteHelper got SQLiteCantOpenDatabaseException" );
			db = recreateDatabase();
		} catch (SQLiteException ex) {
			Log.d(TAG, "VpnSqliteHelper got SQLiteException" );
			try { 
				// Unlike recreateDatabase, this path does not create the yamato folder first.
				db = SQLiteDatabase.openOrCreateDatabase(DATABASE_FULL_PATH, null);
				createTables(db);
			} catch(SQLiteException sqlEx) {
				sqlEx.printStackTrace();
			}
		} finally { 
			// The constructor only prepares the schema, so the handle is closed whichever path
			// opened it, including the one from recreateDatabase.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

	}

	private void createTables(SQLiteDatabase db) {
		Log.d(TAG, "[createTables] start createTables()");
		db.execSQL(SQL_CREATE_PRODUCT_TABLE);
		db.execSQL(SQL_CREATE_VPN_HOST_TABLE);
		db.execSQL(SQL_CREATE_VPN_STATE_TABLE);
		db.execSQL(SQL_CREATE_YAMATO_FEATURE_TABLE);
		extendDBSchema(db);
	}
	
	/**
	 * Each ALTER has its own try, so one failure does not stop the rest; on a table just made by
	 * the CREATE above, all three fail as duplicate columns and nothing changes.
	 */
	private void extendDBSchema(SQLiteDatabase db) {
		Log.d(TAG, "extendDBSchema");
		try {
			Log.d(TAG, "add column is_cloud to product table");
			db.execSQL(upgradeAddIsCloudColumn);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
		try {
			Log.d(TAG, "add column yamato_version to product table");
			db.execSQL(upgradeAddYamatoVersionColumn);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
		try {
			Log.d(TAG, "add column product_feature to product table");
			db.execSQL(upgradeAddProductFeaturesColumn);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Returns null instead of throwing when the open fails, so callers of both getters can receive
	 * null.
	 */
	private SQLiteDatabase getDatabaseEnableWAL() {
	    SQLiteDatabase database = null;
        try {
            database = mContext.openOrCreateDatabase(DATABASE_FULL_PATH, Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return database;
	}

	private boolean isEnableWAL() {
		// The gate is SDK_INT >= 21 alone, whatever the log text says.
		return (Build.VERSION.SDK_INT >= 21) ? true : false;
	}

    /**
     * A failed mkdirs is only logged, and the open that follows then decides the result; any
     * exception yields null.
     */
    private SQLiteDatabase recreateDatabase() {
        SQLiteDatabase db = null;
        Log.d(TAG, "[recreateDatabase] start recreateDatabase()");
        try {
            File yamatoFolder = new File(DATABASE_FOLDER_PATH);
            if (!yamatoFolder.exists()) {
                if (yamatoFolder.mkdirs()) {
                    Log.d(TAG, "[recreateDatabase] mkdirs success");
                } else {
                    Log.w(TAG, "[recreateDatabase] mkdirs failed");
                }
            }
            db = SQLiteDatabase.openOrCreateDatabase(DATABASE_FULL_PATH, null);
            createTables(db);
        } catch (SQLiteException sqlEx) {
            sqlEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return db;
    }

	/**
	 * On API 21 and above this returns the same read-write WAL handle as getWritableDatabase; only
	 * older versions open read-only.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		if (isEnableWAL()) {
			db = getDatabaseEnableWAL();
		} else {
            try {
                db = SQLiteDatabase.openDatabase(DATABASE_FULL_PATH, null, SQLiteDatabase.OPEN_READONLY);
                if (db.isDbLockedByCurrentThread()) {
                    Log.d(TAG, "isDbLockedByCurrentThread()");
                }
            } catch (SQLiteCantOpenDatabaseException sqliteExcept) {
                sqliteExcept.printStackTrace();
                // The recreated handle is read-write even though this method is the readable one.
                db = recreateDatabase();
            } catch (SQLiteException e) {
                // Any other SQLite error gives null.
                e.printStackTrace();
            }
		}

		return db;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		if (isEnableWAL()) {
			db = getDatabaseEnableWAL();
		} else {
			try {
                // Same open-and-fallback pattern as getReadableDatabase, but in read-write mode.
                db = SQLiteDatabase.openDatabase(DATABASE_FULL_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			} catch (SQLiteCantOpenDatabaseException sqliteExcept) {
				sqliteExcept.printStackTrace();
                db = recreateDatabase();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}

		return db;
	}

	/**
	 * Column names for the product table; BaseColumns supplies _ID, which matches the _id primary
	 * key.
	 */
	public static abstract class ProductInfoEntry implements BaseColumns {
		public static final String TABLE_NAME = "product";
		public static final String COLUMN_NAME_SUBTITLE = "subtitle";
		public static final String COLUMN_NAME_PRODUCT_ID = "product_id";
		public static final String COLUMN_NAME_PRODUCT_VERSION = "product_version";
		public static final String COLUMN_NAME_IS_PRODUCT_ENABLE = "is_product_enable";
		public static final String COLUMN_NAME_IS_CLOUD_MODE = "is_cloud_mode";
		public static final String COLUMN_NAME_YAMATO_VERSIONE = "yamato_version";
		public static final String COLUMN_NAME_PRODUCT_FEATURES = "product_features";
	}
}

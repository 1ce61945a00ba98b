/*
 * A single shared SQLiteOpenHelper for usage_counter.db at schema version 1. The instance is built
 * when the class loads, using the application context from ServiceRegistry, so that context must
 * be registered before anything touches this class. onCreate makes nine tables: four counter
 * tables with timestamp and count columns for the anti-spam statistics, plus scan and block tables
 * whose column names the record classes supply.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceRegistry;

public class UsageCounterDatabase extends SQLiteOpenHelper {
    private static UsageCounterDatabase INSTANCE =
            new UsageCounterDatabase();

    private UsageCounterDatabase() {
        super((Context) ServiceRegistry.get(AppKeys.APP_CONTEXT),
                "usage_counter.db",
                null,
                1);
    }

    public synchronized static UsageCounterDatabase getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An insert that omits timestamp gets SQLite's CURRENT_TIMESTAMP, which is a text value,
        // even though the column is declared INTEGER. BlockRecordMigrator always supplies epoch
        // seconds instead.
        db.execSQL(" CREATE TABLE IF NOT EXISTS block_call ( _id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, count INTEGER NOT NULL DEFAULT 1 ); ");
        db.execSQL(" CREATE TABLE IF NOT EXISTS block_text ( _id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, count INTEGER NOT NULL DEFAULT 1 ); ");
        db.execSQL(" CREATE TABLE IF NOT EXISTS checked_call ( _id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, count INTEGER NOT NULL DEFAULT 1 ); ");
        db.execSQL(" CREATE TABLE IF NOT EXISTS checked_text ( _id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, count INTEGER NOT NULL DEFAULT 1 ); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS scan_count (_id INTEGER PRIMARY KEY AUTOINCREMENT,ScanCount INTEGER NOT NULL DEFAULT 1,ScanTime INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP);");
        db.execSQL("CREATE TABLE IF NOT EXISTS virus_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT,ScanCount INTEGER NOT NULL DEFAULT 1,Concerns INTEGER NOT NULL DEFAULT 0,Fixed INTEGER NOT NULL DEFAULT 0,ScanTime INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP);");
        db.execSQL("CREATE TABLE IF NOT EXISTS privacy_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT,ScanCount INTEGER NOT NULL DEFAULT 1,Concerns INTEGER NOT NULL DEFAULT 0,HighRiskConcerns INTEGER NOT NULL DEFAULT 0,Fixed INTEGER NOT NULL DEFAULT 0,ScanTime INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP);");
        db.execSQL("CREATE TABLE IF NOT EXISTS facebook_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT,ScanCount INTEGER NOT NULL DEFAULT 1,Concerns INTEGER NOT NULL DEFAULT 0,Fixed INTEGER NOT NULL DEFAULT 0,ScanTime INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP);");
        db.execSQL("CREATE TABLE IF NOT EXISTS wrs_block (_id INTEGER PRIMARY KEY AUTOINCREMENT,CheckCount INTEGER NOT NULL DEFAULT 1,BlockCount INTEGER NOT NULL DEFAULT 0,BlockTime INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP);");
    }

    /**
     * With the version fixed at 1, this method is never invoked. onCreate runs only for a new
     * database file, so a table added to onCreate is not created in databases that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // NOTE: no upgrade related stuff
    }
}

package com.pelsavio.tmmssuite.wtp.trust;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The Wi-Fi networks the user trusts, by BSSID. The Wi-Fi checker raises no alert for them.
 */
public class TrustedWifiStore extends SQLiteOpenHelper {

    public static final String TABLE = "trusted_wifi";
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String BSSID = "bssid";
    public static final String TIME = "time";

    private static final String DB_NAME = "trusted_wifi.db";
    private static TrustedWifiStore sInstance;

    private TrustedWifiStore(Context context) {
        super(context, DB_NAME, null, 1);
    }

    private static synchronized SQLiteDatabase db(Context context) {
        if (sInstance == null) {
            sInstance = new TrustedWifiStore(context.getApplicationContext());
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT, " + BSSID + " TEXT UNIQUE, " + TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Trusting a BSSID again replaces its row, so the name and time are the latest ones.
     */
    public static boolean add(Context context, String name, String bssid) {
        if (bssid == null || bssid.length() == 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(BSSID, bssid);
        values.put(TIME, System.currentTimeMillis());
        return db(context).replace(TABLE, null, values) != -1;
    }

    public static boolean isTrusted(Context context, String bssid) {
        if (bssid == null || bssid.length() == 0) {
            return false;
        }
        return DatabaseUtils.queryNumEntries(db(context), TABLE, BSSID + "=?", new String[] { bssid }) > 0;
    }

    public static int getTrustedCount(Context context) {
        return (int) DatabaseUtils.queryNumEntries(db(context), TABLE);
    }

    /**
     * All trusted networks, newest first.
     */
    public static Cursor query(Context context) {
        return db(context).query(TABLE, new String[] { ID, NAME, BSSID, TIME }, null, null, null, null, TIME + " DESC");
    }

    public static void delete(Context context, long id) {
        db(context).delete(TABLE, ID + "=?", new String[] { String.valueOf(id) });
    }

    public static void deleteAll(Context context) {
        db(context).delete(TABLE, null, null);
    }
}

package com.pelsavio.tmmssuite.antispam.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.sys.provider.SqliteProvider;

/**
 * Anti-spam store: the blocked phone, SMS and MMS records and the call/text block (black) and
 * approve (white) lists. Each table is reached under its own path. A list path followed by
 * "/check/NUMBER" (see buildUri) returns the list rows whose CheckNumber equals the last 7 digits
 * of NUMBER.
 */
public class AntiSpamProvider extends SqliteProvider {
    public static final String AUTHORITY = "com.pelsavio.tmmspersonal.isp.full.provider.antispam";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);

    /** The SQLiteDatabase handed to actions that read it directly. */
    public static final DataKey KeyDatabase = new DataKey("AntiSpamProvider_Database");

    static final String DB_NAME = "antispam.db";
    static final int DB_VERSION = 1;

    static final String TABLE_PHONE_RECORDS = "TMBlockedPhoneRecords";
    static final String TABLE_SMS_RECORDS = "TMBlockedSmsRecords";
    static final String TABLE_MMS_RECORDS = "TMBlockedMmsRecords";
    static final String TABLE_CALL_BLACK_LIST = "TMCallBlackList";
    static final String TABLE_CALL_WHITE_LIST = "TMCallWhiteList";
    static final String TABLE_SMS_BLACK_LIST = "TMSmsBlackList";
    static final String TABLE_SMS_WHITE_LIST = "TMSmsWhiteList";

    static final String PATH_PHONE_RECORDS = "phone_records";
    static final String PATH_SMS_RECORDS = "sms_records";
    static final String PATH_MMS_RECORDS = "mms_records";
    static final String PATH_SMS_MMS_RECORDS = "sms_mms_records";
    static final String PATH_ANNOY_LIST = "annoy_list";
    static final String PATH_CALL_BLACK_LIST = "call_black_list";
    static final String PATH_CALL_WHITE_LIST = "call_white_list";
    static final String PATH_SMS_BLACK_LIST = "sms_black_list";
    static final String PATH_SMS_WHITE_LIST = "sms_white_list";
    static final String PATH_CHECK = "check";

    // blocked call records
    public static final Uri URI_PHONE_RECORDS = Uri.withAppendedPath(URI, PATH_PHONE_RECORDS);
    public static final Uri PHONE_URI = URI_PHONE_RECORDS;
    public static final Uri CALL_BLOCK_URI = URI_PHONE_RECORDS;
    // blocked SMS records
    public static final Uri URI_SMS_RECORDS = Uri.withAppendedPath(URI, PATH_SMS_RECORDS);
    public static final Uri SMS_URI = URI_SMS_RECORDS;
    public static final Uri TEXT_BLOCK_URI = URI_SMS_RECORDS;
    // blocked MMS records
    public static final Uri URI_MMS_RECORDS = Uri.withAppendedPath(URI, PATH_MMS_RECORDS);
    public static final Uri MMS_URI = URI_MMS_RECORDS;
    // SMS and MMS records together (read only)
    public static final Uri URI_SMS_MMS_RECORDS = Uri.withAppendedPath(URI, PATH_SMS_MMS_RECORDS);
    // calls and SMS blocked as annoying (block type 4, read only)
    public static final Uri URI_ANNOY_LIST = Uri.withAppendedPath(URI, PATH_ANNOY_LIST);
    public static final Uri ANNOY_NUMBER_LIST_URI = URI_ANNOY_LIST;
    // call block list
    public static final Uri URI_BLACK_LIST = Uri.withAppendedPath(URI, PATH_CALL_BLACK_LIST);
    public static final Uri CALL_BLACK_LIST_URI = URI_BLACK_LIST;
    public static final Uri callBlacklistUri = URI_BLACK_LIST;
    // call approve list
    public static final Uri URI_WHITE_LIST = Uri.withAppendedPath(URI, PATH_CALL_WHITE_LIST);
    public static final Uri CALL_WHITE_LIST_URI = URI_WHITE_LIST;
    public static final Uri callWhitelistUri = URI_WHITE_LIST;
    // text block list
    public static final Uri URI_SMS_BLACK_LIST = Uri.withAppendedPath(URI, PATH_SMS_BLACK_LIST);
    public static final Uri SMS_BLACK_LIST_URI = URI_SMS_BLACK_LIST;
    public static final Uri TEXT_BLACK_LIST_URI = URI_SMS_BLACK_LIST;
    public static final Uri smsBlacklistUri = URI_SMS_BLACK_LIST;
    // text approve list
    public static final Uri URI_SMS_WHITE_LIST = Uri.withAppendedPath(URI, PATH_SMS_WHITE_LIST);
    public static final Uri SMS_WHITE_LIST_URI = URI_SMS_WHITE_LIST;
    public static final Uri TEXT_WHITE_LIST_URI = URI_SMS_WHITE_LIST;
    public static final Uri smsWhitelistUri = URI_SMS_WHITE_LIST;

    private DatabaseHelper helper;

    /**
     * Uri that looks number up in the given list, e.g. .../call_black_list/check/5551234.
     */
    public static Uri buildUri(Uri listUri, String number) {
        return listUri.buildUpon().appendPath(PATH_CHECK)
                .appendPath(number == null ? "" : number).build();
    }

    public static Uri getCheckUri(Uri listUri, String number) {
        return buildUri(listUri, number);
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        addTable(AUTHORITY, PATH_PHONE_RECORDS, TABLE_PHONE_RECORDS);
        addTable(AUTHORITY, PATH_SMS_RECORDS, TABLE_SMS_RECORDS);
        addTable(AUTHORITY, PATH_MMS_RECORDS, TABLE_MMS_RECORDS);
        addTable(AUTHORITY, PATH_CALL_BLACK_LIST, TABLE_CALL_BLACK_LIST);
        addTable(AUTHORITY, PATH_CALL_WHITE_LIST, TABLE_CALL_WHITE_LIST);
        addTable(AUTHORITY, PATH_SMS_BLACK_LIST, TABLE_SMS_BLACK_LIST);
        addTable(AUTHORITY, PATH_SMS_WHITE_LIST, TABLE_SMS_WHITE_LIST);
        // UriMatcher never backtracks from an exact segment, so each list names its own check path.
        addAction(AUTHORITY, PATH_CALL_BLACK_LIST + "/" + PATH_CHECK + "/*", new QueryCheckNumberAction());
        addAction(AUTHORITY, PATH_CALL_WHITE_LIST + "/" + PATH_CHECK + "/*", new QueryCheckNumberAction());
        addAction(AUTHORITY, PATH_SMS_BLACK_LIST + "/" + PATH_CHECK + "/*", new QueryCheckNumberAction());
        addAction(AUTHORITY, PATH_SMS_WHITE_LIST + "/" + PATH_CHECK + "/*", new QueryCheckNumberAction());
        addAction(AUTHORITY, PATH_SMS_MMS_RECORDS, new WithDatabaseAction(new QuerySmsMmsRecordAction()));
        addAction(AUTHORITY, PATH_ANNOY_LIST, new QueryAnnoyListAction());
        return true;
    }

    @Override
    protected SQLiteOpenHelper getTableHelper() {
        return helper;
    }

    /**
     * Puts the readable database under KeyDatabase, then runs the wrapped action on the same data.
     */
    private static class WithDatabaseAction extends Action {
        private final Action inner;

        WithDatabaseAction(Action inner) {
            this.inner = inner;
        }

        @Override
        public boolean perform() {
            SQLiteOpenHelper tableHelper = (SQLiteOpenHelper) get(KeyTableHelper);
            set(KeyDatabase, tableHelper.getReadableDatabase());
            Action action = inner.spawn();
            action.attachData(getData());
            try {
                return action.perform();
            } finally {
                action.detachData();
            }
        }
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        private static void createList(SQLiteDatabase db, String table) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "UserName TEXT, UserNumber TEXT, CheckNumber TEXT)");
            db.execSQL("CREATE INDEX IF NOT EXISTS " + table + "_CheckNumber ON " + table + " (CheckNumber)");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PHONE_RECORDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "UserName TEXT, UserNumber TEXT, BlockType INTEGER, BlockTime INTEGER, IsRead INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SMS_RECORDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "UserName TEXT, UserNumber TEXT, BlockType INTEGER, BlockTime INTEGER, ThreadID INTEGER, "
                    + "Content TEXT, IsRead INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MMS_RECORDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "UserName TEXT, UserNumber TEXT, MmsID INTEGER, MmsSubject TEXT, MmsContent TEXT, "
                    + "BlockType INTEGER, BlockTime INTEGER, IsRead INTEGER DEFAULT 0)");
            createList(db, TABLE_CALL_BLACK_LIST);
            createList(db, TABLE_CALL_WHITE_LIST);
            createList(db, TABLE_SMS_BLACK_LIST);
            createList(db, TABLE_SMS_WHITE_LIST);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}

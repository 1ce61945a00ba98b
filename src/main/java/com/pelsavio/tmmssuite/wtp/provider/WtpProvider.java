package com.pelsavio.tmmssuite.wtp.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Holds the web threat protection log, the URL rating cache and the four URL lists (tables from
 * SQLComposer). A path with a trailing row id addresses that one row.
 */
public class WtpProvider extends ContentProvider {
    public static final String AUTHORITY = "com.pelsavio.tmmspersonal.isp.full.provider.wtp";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri URI_WTP_LOG = Uri.withAppendedPath(URI, "TMwtpLog");
    public static final Uri URI_CACHE_URL = Uri.withAppendedPath(URI, "TMCacheUrl");
    public static final Uri URI_PC_BLACK_LIST = Uri.withAppendedPath(URI, "TMpcBlackList");
    public static final Uri URI_PC_WHITE_LIST = Uri.withAppendedPath(URI, "TMpcWhiteList");
    public static final Uri URI_WRS_BLACK_LIST = Uri.withAppendedPath(URI, "TMwrsBlackList");
    public static final Uri URI_WRS_WHITE_LIST = Uri.withAppendedPath(URI, "TMwrsWhiteList");

    private static final String DB_NAME = "wtp.db";
    private static final int DB_VERSION = 1;

    // table names, in the order of their match codes
    private static final String[] TABLES = { "TMwtpLog", "TMCacheUrl", "TMpcBlackList",
            "TMpcWhiteList", "TMwrsBlackList", "TMwrsWhiteList" };

    // code = table index * 2, +1 for a single row
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        for (int i = 0; i < TABLES.length; i++) {
            sMatcher.addURI(AUTHORITY, TABLES[i], i * 2);
            sMatcher.addURI(AUTHORITY, TABLES[i] + "/#", i * 2 + 1);
        }
    }

    private DbHelper mHelper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQLComposer.sTMWTPLogSQL);
            db.execSQL(SQLComposer.sTMCACHEUrlSQL);
            db.execSQL(SQLComposer.sTMPCBlackListSQL);
            db.execSQL(SQLComposer.sTMPCWhiteListSQL);
            db.execSQL(SQLComposer.sTMWRSBlackListSQL);
            db.execSQL(SQLComposer.sTMWRSWhiteListSQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        mHelper = new DbHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int code = sMatcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return code;
    }

    /**
     * For a single-row uri, the row id is added to the selection as a parameter.
     */
    private static String rowSelection(Uri uri, int code, String selection) {
        if (code % 2 == 0) {
            return selection;
        }
        String byId = "_id = ?";
        return selection == null || selection.length() == 0 ? byId : "(" + selection + ") AND " + byId;
    }

    private static String[] rowArgs(Uri uri, int code, String[] selectionArgs) {
        if (code % 2 == 0) {
            return selectionArgs;
        }
        String id = uri.getLastPathSegment();
        if (selectionArgs == null) {
            return new String[] { id };
        }
        String[] args = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        args[selectionArgs.length] = id;
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int code = match(uri);
        Cursor cursor = mHelper.getReadableDatabase().query(TABLES[code / 2], projection,
                rowSelection(uri, code, selection), rowArgs(uri, code, selectionArgs), null, null,
                sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        String table = TABLES[code / 2];
        long id = mHelper.getWritableDatabase().insert(table, null, values);
        if (id < 0) {
            return null;
        }
        Uri tableUri = Uri.withAppendedPath(URI, table);
        getContext().getContentResolver().notifyChange(tableUri, null);
        return ContentUris.withAppendedId(tableUri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = mHelper.getWritableDatabase().update(TABLES[code / 2], values,
                rowSelection(uri, code, selection), rowArgs(uri, code, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = mHelper.getWritableDatabase().delete(TABLES[code / 2],
                rowSelection(uri, code, selection), rowArgs(uri, code, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        String table = TABLES[code / 2];
        return (code % 2 == 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table;
    }
}

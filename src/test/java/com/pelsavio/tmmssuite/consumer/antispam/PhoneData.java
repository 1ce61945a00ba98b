package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Test helper: the phone's own contacts and call log, which the host lacks. Contact phones and
 * call log rows are served read-only; every other path answers an empty cursor.
 */
public class PhoneData extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (uri.getPath().startsWith("/data/phones")) {
            MatrixCursor phones = new MatrixCursor(new String[] { "_id", "display_name", "data1", "data2", "data3" });
            phones.addRow(new Object[] { 1, "Ann Contact", "+1 555 0111", 2, null });
            phones.addRow(new Object[] { 2, "Bob Contact", "555 0122", 1, null });
            return phones;
        }
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            MatrixCursor calls = new MatrixCursor(new String[] { "_id", "name", "number", "type", "date" });
            calls.addRow(new Object[] { 1, "Caller Log", "5550133", CallLog.Calls.MISSED_TYPE, 1700000000000L });
            calls.addRow(new Object[] { 2, null, "5550111", CallLog.Calls.INCOMING_TYPE, 1690000000000L });
            return calls;
        }
        return new MatrixCursor(new String[] { "display_name", "_id" });
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

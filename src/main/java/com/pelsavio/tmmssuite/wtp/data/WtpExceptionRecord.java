package com.pelsavio.tmmssuite.wtp.data;

import android.database.Cursor;

/**
 * One row of an approved or blocked URL list, read from the cursor's current position.
 */
public class WtpExceptionRecord {
    public int id;
    public String url;
    public String name;

    public WtpExceptionRecord(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        name = cursor.getString(cursor.getColumnIndex("name"));
    }
}

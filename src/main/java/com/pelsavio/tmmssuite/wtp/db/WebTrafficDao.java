package com.pelsavio.tmmssuite.wtp.db;

import android.content.Context;
import android.database.Cursor;

import com.pelsavio.tmmssuite.wtp.client.WtpDbHelper;

/**
 * The blocked-URL log (WtpDbHelper) under the names the history screen uses. Log type 0 is safe
 * surfing and 1 parental control; each also covers its blocked-list entries (type + 2).
 */
public class WebTrafficDao extends WtpDbHelper {
    public static Cursor queryLogs(Context context, int type) {
        return getLogCursor(context, type);
    }

    public static int deleteAllLogs(Context context, int type) {
        return deleteAllLog(context, type);
    }
}

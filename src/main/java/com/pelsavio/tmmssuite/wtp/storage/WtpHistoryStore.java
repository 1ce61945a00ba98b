package com.pelsavio.tmmssuite.wtp.storage;

import android.content.Context;
import android.database.Cursor;

import com.pelsavio.tmmssuite.wtp.db.WebTrafficDao;

/**
 * Counts the blocked-URL log entries of one type (0 safe surfing, 1 parental control).
 */
public class WtpHistoryStore {

    public static int countHistory(Context context, int type) {
        Cursor cursor = WebTrafficDao.queryLogs(context, type);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}

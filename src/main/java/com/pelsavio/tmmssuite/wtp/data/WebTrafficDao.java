package com.pelsavio.tmmssuite.wtp.data;

import android.content.Context;
import android.database.Cursor;

/**
 * The blocked-URL log under the names the block page and the stats migration use.
 */
public class WebTrafficDao extends com.pelsavio.tmmssuite.wtp.db.WebTrafficDao {
    public static Cursor queryRecords(Context context, int type) {
        return getLogCursor(context, type);
    }
}

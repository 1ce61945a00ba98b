package com.pelsavio.tmmssuite.core.sys.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelsavio.tmmssuite.core.base.Action;

import java.util.List;

/**
 * QueryByIdAction is for getting any row by _id.
 * 
 * <br>
 * For proceed this action, {@link SqliteProvider#KeyParamUri} must be set firstly.
 */
public class QueryByIdAction extends Action {
    private String mIdName = "_id";

    /**
     * Get row by _id
     * 
     * @return true if operation success, false otherwise
     */
    @Override
    public boolean perform() {
        Cursor cursor = null;
        Uri uri = (Uri) get(SqliteProvider.KeyParamUri);
        // Same URI shape as the other by-id actions: table path, then numeric row id. A missing or
        // non-numeric id throws here.
        List<String> seg = uri.getPathSegments();
        String path = seg.get(0);
        int rowId = Integer.parseInt(seg.get(1));

        SqliteProvider provider = (SqliteProvider) get(SqliteProvider.KeyProvider);
        String table = provider.getTableName(provider.getTableIndex(uri
                .buildUpon().path(path).build()));
        if (table != null) {
            SQLiteOpenHelper tableHelper = (SQLiteOpenHelper) get(SqliteProvider.KeyTableHelper);
            SQLiteDatabase sqLiteDatabase = tableHelper.getWritableDatabase();
            // A null projection under KeyParamStringArray returns all columns. mIdName is part of
            // the SQL text, while the id is bound.
            cursor = sqLiteDatabase.query(table,
                    (String[]) get(SqliteProvider.KeyParamStringArray), mIdName + " = ?",
                    new String[] {
                        String.valueOf(rowId)
                    }, null, null, null);
            set(SqliteProvider.KeyReturnCursor, cursor);
        }
        // False only when the table is unknown; a query matching no rows still gives a non-null,
        // empty cursor.
        return cursor != null;
    }

    /**
     * Set index name for searching.
     * 
     * @param idName the index name
     */
    public void setIdName(String idName) {
        mIdName = idName;
    }

}

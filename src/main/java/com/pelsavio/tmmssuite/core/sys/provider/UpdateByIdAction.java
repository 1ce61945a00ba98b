package com.pelsavio.tmmssuite.core.sys.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelsavio.tmmssuite.core.base.Action;

import java.util.List;

/**
 * UpdateByIdAction is for updating any row by _id.
 * 
 * <br>
 * For proceed this action, {@link SqliteProvider#KeyParamUri} must be set firstly.
 */
public class UpdateByIdAction extends Action {

    private String mIdName = "_id";

    /**
     * Update row by _id
     * 
     * @return true if operation success, false otherwise
     */
    @Override
    public boolean perform() {
        Uri uri = (Uri) get(SqliteProvider.KeyParamUri);
        List<String> seg = uri.getPathSegments();
        String path = seg.get(0);
        // The URI is a table path followed by a numeric row id, for example "items/7". A missing
        // or non-numeric id throws.
        int rowId = Integer.parseInt(seg.get(1));

        SqliteProvider provider = (SqliteProvider) get(SqliteProvider.KeyProvider);
        String table = provider.getTableName(provider.getTableIndex(uri
                .buildUpon().path(path).build()));
        if (table != null) {

            SQLiteOpenHelper tableHelper = (SQLiteOpenHelper) get(SqliteProvider.KeyTableHelper);
            SQLiteDatabase sqLiteDatabase = tableHelper.getWritableDatabase();

            // Values come from KeyParamContentValues. mIdName is part of the SQL text, and only
            // the id is bound.
            int count = sqLiteDatabase.update(table,
                    (ContentValues) get(SqliteProvider.KeyParamContentValues),
                    mIdName + " = ?", new String[] {
                        String.valueOf(rowId)
                    });
            set(SqliteProvider.KeyReturnInteger, count);
            // The count is stored before returning, so callers can still read 0 when this returns
            // false.
            return count != 0;
        }
        return false;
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

package com.pelsavio.tmmssuite.core.sys.provider;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelsavio.tmmssuite.core.base.Action;

import java.util.List;

/**
 * DeleteByIdAction is for deleting any row by _id.
 * 
 * <br>
 * For proceed this action, {@link SqliteProvider#KeyParamUri} must be set firstly.
 */
public class DeleteByIdAction extends Action {
    private String mIdName = "_id";

    /**
     * Delete row by _id
     * 
     * @return true if operation success, false otherwise
     */
    @Override
    public boolean perform() {
        Uri uri = (Uri) get(SqliteProvider.KeyParamUri);
        List<String> seg = uri.getPathSegments();
        String path = seg.get(0);
        int rowId = Integer.parseInt(seg.get(1));

        SqliteProvider provider = (SqliteProvider) get(SqliteProvider.KeyProvider);
        // The table is looked up from a URI rebuilt with only the first segment, so the id never
        // affects which table is chosen.
        String table = provider.getTableName(provider.getTableIndex(uri
                .buildUpon().path(path).build()));
        if (table != null) {
            SQLiteOpenHelper tableHelper = (SQLiteOpenHelper) get(SqliteProvider.KeyTableHelper);
            SQLiteDatabase sqLiteDatabase = tableHelper.getWritableDatabase();
            // mIdName is joined into the SQL text, so it must be a column name; only the row id is
            // bound as an argument.
            int count = sqLiteDatabase.delete(table, mIdName + " = ?",
                    new String[] {
                        String.valueOf(rowId)
                    });
            set(SqliteProvider.KeyReturnInteger, Integer.valueOf(count));
            // False when no row matched; the count is stored only when the table was found.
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

/*
 * Resolves a table from the first path segment of the request URI and queries its CheckNumber
 * column using the third segment as the number.
 */
package com.pelsavio.tmmssuite.antispam.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelsavio.tmmssuite.antispam.a.NumberKey;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.provider.SqliteProvider;

import java.util.List;

public class QueryCheckNumberAction extends Action {
	
	private final static String CheckNumber = "CheckNumber";
	
	@Override
	public boolean perform()
	{
		// The URI must have at least three path segments. The second is never read.
		Uri uri = (Uri)get(SqliteProvider.KeyParamUri);
	    List<String> segments = uri.getPathSegments();
	    String indexPath = segments.get(0);
	    String args = segments.get(2);
	    SqliteProvider provider = (SqliteProvider)get(SqliteProvider.KeyProvider);
	    // The table is matched with a URI rebuilt from the first segment alone, so the other
	    // segments do not affect which table is chosen.
	    int idx = provider.getTableIndex(uri.buildUpon().path(indexPath).build());
	    String tableName = provider.getTableName(idx);

	    Cursor cursor = null;
	    if(tableName != null){
	    	SQLiteOpenHelper helper = (SQLiteOpenHelper)get(SqliteProvider.KeyTableHelper);
	    	SQLiteDatabase db = helper.getWritableDatabase();
	    	// CheckNumber is matched against NumberKey.lastDigits(args, 7), not the raw segment, and
	    	// bound as a parameter. With no table name no cursor is set and false is returned.
	    	cursor = db.query(tableName,
				    (String[])get(SqliteProvider.KeyParamStringArray),
				    CheckNumber + " = ?",
				    new String[]{NumberKey.lastDigits(args, 7)},
				    null,
				    null,
				    null);
	    	set(SqliteProvider.KeyReturnCursor,cursor);
	    }
		
		// True only when a table name was found and the query returned a cursor.
		return (cursor != null);
	}
	
}

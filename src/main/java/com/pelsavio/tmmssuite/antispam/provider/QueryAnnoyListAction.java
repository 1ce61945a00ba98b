/*
 * Returns one cursor that merges blocked call records and blocked SMS records of a single block
 * type, newest first, with AnnoyingType telling which table each row came from.
 */
package com.pelsavio.tmmssuite.antispam.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.provider.SqliteProvider;

public class QueryAnnoyListAction extends Action {
	/**
	 * SMS ids are offset by the largest call-record id plus one, or by 1 when there are no call
	 * records, so _id stays unique across the union. For example, with call ids up to 10, SMS id 3
	 * becomes 14.
	 */
	private final static String sCombinedSQL = "select t5._id as _id, t5.AnnoyingType as AnnoyingType, t5.BlockTime as BlockTime, t5.UserName as UserName, t5.UserNumber as UserNumber from "
		+"(select t1._id as _id, 'Phone' as AnnoyingType, t1.BlockTime as BlockTime, t1.UserName as UserName, t1.UserNumber as UserNumber "
		+"from TMBlockedPhoneRecords t1 where t1.BlockType = " +String.valueOf(4)+" "
		+"union all "
		+"select t3.ID + t4._id_value as _id, t3.AnnoyingType as AnnoyingType, t3.BlockTime as BlockTime, t3.UserName as UserName, t3.UserNumber as UserNumber "
		+"from (select t2._id as ID, 'SMS' as AnnoyingType, t2.BlockTime as BlockTime, t2.UserName as UserName, t2.UserNumber as UserNumber "
		+"from TMBlockedSmsRecords t2 where t2.BlockType = " +String.valueOf(4)+" ) t3, "
		+"(select ifnull(max(_id), 0) + 1 as _id_value from TMBlockedPhoneRecords) t4) t5 order by t5.BlockTime desc;";
	
	@Override
	public boolean perform()
	{
	    // The table helper comes from the Action's data, which must be set before perform.
	    SQLiteOpenHelper helper = (SQLiteOpenHelper)get(SqliteProvider.KeyTableHelper);
	    SQLiteDatabase db = helper.getWritableDatabase();

	    Cursor cursor = db.rawQuery(sCombinedSQL, null);
	    
	    
		set(SqliteProvider.KeyReturnCursor,cursor);
    	
    	
		// Reports whether rawQuery produced a cursor. The cursor is left open for whoever reads
		// KeyReturnCursor.
		return (cursor != null);
	}
	
}

/*
 * Builds one block-history cursor from the MMS and SMS record tables, newest first, with columns
 * named as in AntiSpamContract.SmsMmsBlockHistory.
 */
package com.pelsavio.tmmssuite.antispam.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsavio.tmmssuite.core.base.Action;

public class QuerySmsMmsRecordAction extends Action{
    public boolean perform() {
        // The open database comes from the Action's data under the provider's key.
        SQLiteDatabase db = (SQLiteDatabase) get(AntiSpamProvider.KeyDatabase);
        // SMS rows take MmsID from ThreadID, MmsContent from Content, and an empty MmsSubject.
        // Each row keeps its own table's _id, so ids can repeat between SMS and MMS rows, and only
        // type together with _id identifies a row.
        Cursor c = db.rawQuery("select  w.type as type, w._id as _id, w.UserName as UserName, "
                + "w.UserNumber as UserNumber, w.BlockType as BlockType, w.BlockTime as BlockTime, "
                + "w.IsRead as IsRead, w.MmsID as MmsID, w.MmsContent as MmsContent, w.MmsSubject as MmsSubject from  "
                + "(SELECT 2 as type, t._id as _id, t.UserName as UserName, t.UserNumber as UserNumber, " 
                + "t.BlockType as BlockType, t.BlockTime as BlockTime, t.IsRead as IsRead, " 
                + " t.MmsID as MmsID, t.MmsContent as MmsContent, t.MmsSubject as MmsSubject FROM "
                + "TMBlockedMmsRecords t " 
                + " union all " 
                + "SELECT 1 as type, t1._id as _id, t1.UserName as UserName, "
                + "t1.UserNumber as UserNumber, t1.BlockType as BlockType, t1.BlockTime as BlockTime, "
                + "t1.IsRead as IsRead, " 
                + " t1.ThreadID as MmsID, t1.Content as MmsContent, '' as MmsSubject " 
                + "FROM TMBlockedSmsRecords t1) w ORDER BY w.BlockTime DESC;", null);
        set(AntiSpamProvider.KeyReturnCursor, c);
        // Always reports success, and the caller reads the cursor from KeyReturnCursor.
        return true;
    }
}

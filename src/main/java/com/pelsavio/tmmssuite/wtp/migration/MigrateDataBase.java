/*
 * Moves rows from five legacy SQLite files (blacklist, two exception lists, URL cache, log) into
 * the current storage and then deletes each legacy file. UpgradeDB checks each file on disk and
 * runs its migration. Every migration follows the same order: open the file, begin a transaction,
 * read all rows through a cursor, write each row to the new store, delete that row by _id, drop
 * the table, commit, close, delete the file. Row writes go to list classes, WtpUrlDBHelper or the
 * WtpProvider content provider, depending on the data.
 */
package com.pelsavio.tmmssuite.wtp.migration;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;

import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.client.BaseList;
import com.pelsavio.tmmssuite.wtp.client.PCBlackList;
import com.pelsavio.tmmssuite.wtp.client.PCExceptionList;
import com.pelsavio.tmmssuite.wtp.client.WRSBlackList;
import com.pelsavio.tmmssuite.wtp.client.WRSExceptionList;
import com.pelsavio.tmmssuite.wtp.client.WtpUrlDBHelper;
import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckResult;

import java.io.File;

/**
 * Migrate the data base from lower version to higher.
 */
public class MigrateDataBase {
	/**
	 * Created on the first getInstance call. The context passed then is kept for every later call.
	 */
	public static MigrateDataBase sInstance = null;
	private Context mContext = null;

	private static final String DB_BLACL_LIST = "BlackList.db";
	private static final String TABLE_PC_BLACK_LIST = "pcBlackList";
	private static final String TABLE_WRS_BLACK_LIST = "wrsBlackList";
	
	private static final String DB_WRS_WHITE_LIST = "wrsException.db";
	private static final String DB_PC_WHITE_LIST = "pcException.db";
	private static final String TABLE_WHITE_LIST = "exceptionList";	
	
	private static final String DB_CACHE_URL = "wtp_url.db";
	private static final String TABLE_CACHE_URL = "url";
	
	private static final String DB_LOG = "wtplog.db";
	private static final String TABLE_LOG = "TMWtpLog";
	
	private static final int WRS = 0;
	private static final int PC = 1;
	
	private MigrateDataBase(Context aContext) {
		mContext = aContext;
	}

	public static MigrateDataBase getInstance(Context aContext) {
		if (sInstance == null) {
			sInstance = new MigrateDataBase(aContext);
		}
		return sInstance;
	}
	
	/**
	 * The order of the checks does not matter: each legacy file is migrated on its own and is
	 * skipped when absent. A file that fails to open is deleted by openDb and is then skipped.
	 */
	public void UpgradeDB() {
		if (doesDatabaseExist(DB_BLACL_LIST)) {
			migrateBlackList();
		}
		if (doesDatabaseExist(DB_WRS_WHITE_LIST)) {
			migrateWhiteList(DB_WRS_WHITE_LIST, WRS);
		}
		if (doesDatabaseExist(DB_PC_WHITE_LIST)) {
			migrateWhiteList(DB_PC_WHITE_LIST, PC);
		}
		if (doesDatabaseExist(DB_CACHE_URL)) {
			migrateCacheList();
		}
		if (doesDatabaseExist(DB_LOG)) {
			migrateLogList();
		}
	}
	
	/**
	 * Returns null when mContext is null or the query throws SQLException. Callers then read no
	 * rows but still drop the table.
	 */
	private Cursor getCursor(SQLiteDatabase aDb, String sql){
		Cursor lc;
		lc = null;
		if(mContext != null){
			try {
				lc = aDb.rawQuery(sql,new String[]{});
			}catch(SQLException e){
				Log.e("exception caught when rawQuery : "+e.getMessage());
				e.printStackTrace();
			}
		}
		return lc;
	}
	
	private static ContentProviderClient getContentProviderClient(
			Context context) {
		ContentProviderClient client = context.getContentResolver()
				.acquireContentProviderClient(WtpProvider.URI);
		// Never returns null. A missing client becomes a NullPointerException that leaves the
		// migration that asked for it.
		if (client == null)
			throw new NullPointerException(
					"Can't instance client of WtpProvider");
		return client;
	}	
	
	/**
	 * The _id value is bound as a parameter, so only the table name is concatenated.
	 */
	private String getDeleteSql(String aTable ){
		return "DELETE FROM "+aTable+" WHERE _id = ?";
	}
	
	private void migrateBlackList(){
		SQLiteDatabase db ;
		try{
			db = openDb(DB_BLACL_LIST);
		} catch (SQLiteException e) {
			return;
		}
		
		if(db != null) {
			// If anything inside the try throws, endTransaction rolls back the row deletes and the
			// table drop. The exception then leaves the method before closeDB and deleteDatabase
			// run, so the legacy file stays on disk.
			db.beginTransaction();
			try {
				/* migrate pc and wrs blacklists to database */
				doMigrateList(db, TABLE_PC_BLACK_LIST, new PCBlackList(mContext));
				doMigrateList(db, TABLE_WRS_BLACK_LIST, new WRSBlackList(mContext));
								
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		closeDB(db);
	
		// Runs after the transaction and close, so the file is removed only once its rows have
		// been handed to the new lists.
		mContext.deleteDatabase(DB_BLACL_LIST);
	}
	
	private boolean doesDatabaseExist(String dbName) {
	     File dbFile = mContext.getDatabasePath(dbName);
	     return dbFile.exists();
	}
	
	private SQLiteDatabase openDb(String dbName) {
		try {
			return mContext.openOrCreateDatabase(dbName, SQLiteDatabase.OPEN_READWRITE, null);
		} catch (SQLiteException e) {
			// A file that cannot be opened is deleted before the exception is rethrown. Callers
			// catch it and return, so its data is dropped rather than migrated.
			mContext.deleteDatabase(dbName);
			Log.e("open database: " + DB_BLACL_LIST + " error, delete it and return");
			throw e;
		}
	}
	
	/**
	 * Used for the blacklist tables and for both exception lists. Each row must have _id, name and
	 * url columns.
	 */
	private void doMigrateList(SQLiteDatabase db, String tableName, BaseList blacklist ) {
		int id;
		String pkg1;	
		
		Cursor lc = getCursor(db, "SELECT * FROM "+ tableName);
		
		if(lc != null){
			lc.moveToFirst();
			while (!lc.isAfterLast()) {
				id = lc.getInt(lc.getColumnIndex("_id"));
				pkg1 = lc.getString(lc.getColumnIndex("name"));
				String url = lc.getString(lc.getColumnIndex("url"));
				// The url goes first and the name column second.
				blacklist.add(url, pkg1);
				// Each row is deleted right after it is copied. A rolled-back transaction restores
				// them all.
				db.execSQL(getDeleteSql(tableName),new Object[]{Integer.valueOf(id)});
				lc.moveToNext();
			}	
		}
		
		if(lc != null){
			try {
				lc.close();   	    
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// Runs even when the cursor was null, so a table that could not be queried is still
		// dropped.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
	
	private void migrateWhiteList(String dbName, int iPlatform){
		SQLiteDatabase db ;
		
		try{
			db = openDb(dbName);
		} catch (SQLiteException e) {
			return;
		}
		
		if(db != null) {
			db.beginTransaction();			
			try {
				BaseList list = null;
				
				// Both exception-list files use the same table name. Only iPlatform picks the
				// target list, and any value other than WRS picks the PC list.
				if (iPlatform == WRS) {
					list = new WRSExceptionList(mContext);
				} else {
					list = new PCExceptionList(mContext);
				}
				doMigrateList(db, TABLE_WHITE_LIST, list);
								
				db.setTransactionSuccessful();
			}finally {
				db.endTransaction();
			}
		}
		closeDB(db);
	
		mContext.deleteDatabase(dbName);
	}
	
	private void migrateCacheList() {
		SQLiteDatabase db ;
		Cursor lc;
		String table1;
		int id, score, risk, blockedFlag, blockedType, pcException, wtpException, type;
		
		try{
			db = openDb(DB_CACHE_URL);
		} catch (SQLiteException e) {
			return;
		}

		if(db != null) {
			db.beginTransaction();
			try {
				table1 = TABLE_CACHE_URL;
				lc = getCursor(db, "SELECT * FROM "+ table1);
				
				// One instance is reused for every row. All seven url fields are reassigned before
				// each addUrl, so no value carries over between rows.
				UrlCheckResult urlInfo = new UrlCheckResult();
				String pkg1;
				
				if(lc != null){
					lc.moveToFirst();
					while (!lc.isAfterLast()) {
						type = lc.getInt(lc.getColumnIndex("type"));
						score = lc.getInt(lc.getColumnIndex("score"));
						risk = lc.getInt(lc.getColumnIndex("risk"));
						blockedFlag = lc.getInt(lc.getColumnIndex("blockedFlag"));
						blockedType = lc.getInt(lc.getColumnIndex("blockedType"));
						pcException = lc.getInt(lc.getColumnIndex("pcException"));
						wtpException = lc.getInt(lc.getColumnIndex("wtpException"));
						
						urlInfo.urlType = type;
						urlInfo.urlScore = score;
						urlInfo.urlRisk = risk;
						// Only the stored value 1 means true. Any other value, such as 0 or 2,
						// gives false.
						urlInfo.urlBlocked = blockedFlag == 1? true:false;
						urlInfo.urlBlockType = blockedType;
						urlInfo.urlPcException = pcException == 1? true:false;
						urlInfo.urlWrsException = wtpException == 1? true:false;						
						
						id = lc.getInt(lc.getColumnIndex("_id"));
						pkg1 = lc.getString(lc.getColumnIndex("name"));
						
						Log.d("addUrl: " + pkg1);
						
						WtpUrlDBHelper.addUrl(mContext, pkg1, urlInfo);
						
						db.execSQL(getDeleteSql(table1),new Object[]{Integer.valueOf(id)});
						lc.moveToNext();	
					}
				}
				if(lc != null){
					try {
						lc.close();   	    
					}catch(Exception e){
						e.printStackTrace();
					}
				}	
				db.execSQL("DROP TABLE IF EXISTS " + table1);
				// Set only after the drop, so the drop and all row deletes commit together.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		closeDB(db);
	
		mContext.deleteDatabase(DB_CACHE_URL);
		
	}
	
	private void migrateLogList() {
		SQLiteDatabase db ;
		Cursor lc;
		String table1;
		int id, type;
		String url;
		String category;
		String level;
		long dateCreated ;
		
		try{
			db = openDb(DB_LOG);
		} catch (SQLiteException e) {
			return;
		}

		if(db != null) {
			db.beginTransaction();
			try {
				table1 = TABLE_LOG;
				lc = getCursor(db, "SELECT * FROM "+ table1);
				
				if(lc != null){
					lc.moveToFirst();
					while (!lc.isAfterLast()) {
						id = lc.getInt(lc.getColumnIndex("_id"));
						type = lc.getInt(lc.getColumnIndex("Type"));
						url = lc.getString(lc.getColumnIndex("URL"));
						category = lc.getString(lc.getColumnIndex("Category"));
						level = lc.getString(lc.getColumnIndex("Level"));
						dateCreated = lc.getLong(lc.getColumnIndex("DateCreated"));
						
						// A client is acquired for each row and released in the finally below,
						// even when insert throws RemoteException.
						ContentProviderClient client = getContentProviderClient(mContext);
						
						if (client != null) {
							ContentValues values = new ContentValues();
							values.put("Type", type);
							values.put("URL", url);
							values.put("Category_str", category);
							// The legacy text category goes to Category_str, and the numeric
							// Category is set to -1.
							values.put("Category", -1); //invalid category id
							values.put("Level", level);
							values.put("DateCreated", dateCreated);
							
							try {
								client.insert(WtpProvider.URI_WTP_LOG, values);
							} catch (RemoteException e) {
								// A failed insert is only printed, and the row is still deleted
								// from the legacy table below.
								e.printStackTrace();
							} finally {
								client.release();
							}									
						}								
						
						db.execSQL(getDeleteSql(table1),new Object[]{Integer.valueOf(id)});
						lc.moveToNext();	
					}
				}
				if(lc != null){
					try {
						lc.close();   	    
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				db.execSQL("DROP TABLE IF EXISTS " + table1);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		closeDB(db);
	
		mContext.deleteDatabase(DB_LOG);
		
	}
	
	public void closeDB(SQLiteDatabase db){
		if (db != null) {
			db.close();
		}
	}

}

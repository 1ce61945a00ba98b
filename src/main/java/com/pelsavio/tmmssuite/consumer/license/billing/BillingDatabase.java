package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelsavio.tmmssuite.util.LogInformation;

/**
 * Stores one row per (order id, purchase state) pair. The billing flow uses it to tell whether a
 * license job was already started or finished for that transaction.
 */
public class BillingDatabase {

	static final String TAG = LogInformation.makeLogTag(BillingDatabase.class);

	private static final String DATABASE_NAME   = "purchase.db";
	/**
	 * Version of the database; on upgrade the purchase table is dropped and
	 * recreated.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String PURCHASE_TABLE_NAME = "purchased";
	// Database column names

	/** Db column name for the order number from the purchase. */
	static final String PURCHASE_ORDER_ID_COL = "_id";
	/** Db column name for productId (e.g. android.test.purchased). */
	static final String PURCHASE_PRODUCT_ID_COL = "productId";
	
	/**
	 * Db column name for the purchase state. (The values it can have
	 * correspond to PurchaseState enumeration values.)
	 */
	static final String PURCHASE_STATE_COL = "state";
	
	/**
	 * Db column name for when the purchase actually took place (as opposed to
	 * when this app found out about it).
	 */
	static final String PURCHASE_TIME_COL = "purchaseTime";
	
	/**
	 * Db column name for the developer payload of the purchase.
	 */
	static final String PURCHASE_DEVELOPER_PAYLOAD_COL = "developerPayload";
	
	/** Db column name for notificationId. */
	static final String PURCHASE_NOTIFY_ID_COL = "notificationId";
	
	
	/** Db column name for jobId. */
	static final String PURCHASE_JOB_ID_COL = "jobId";

	private DatabaseHelper mDatabaseHelper;
	/**
	 * Opened once in the constructor and used by every query. close() releases it through the
	 * helper.
	 */
	private SQLiteDatabase mDb;

	/**
	 * The database that lists purchases. It has one table: "purchased".
	 */
	/*	
	 *	Database Scheme: 
	 *
	 *             purchased 
	 *
	 * +----------+------------+-------+---------------+-----------------+------------------+------------+
	 * |_id       |  productId |  state|  purchaseTime |  developerPayload| notificationId  | jobId      |
	 * +----------+------------+-------+---------------+-----------------+------------------+------------+
	 * |TEXT      |TEXT        |INTEGER|INTEGER        |   TEXT          |TEXT              | TEXT       |
	 * +----------+------------+-------+---------------+-----------------+------------------+------------+
	 */
	public BillingDatabase( Context context ) {
		mDatabaseHelper = new DatabaseHelper(this, context);
		// Opening here runs onCreate on first use, so the table exists before any query. This can
		// throw if the database file cannot be opened.
		mDb = mDatabaseHelper.getWritableDatabase();
	}

	/**
	 * The instance must not be used after this. Each run in ResponseHandler opens and closes its
	 * own instance.
	 */
	public void close() {
		mDatabaseHelper.close();
	}

	// get jobId by orderId & purchase state
	public synchronized String getJobId( String orderId, Consts.PurchaseState state ) {

		// State is matched by enum ordinal, the same form updatePurchase writes. Reordering
		// PurchaseState would make stored rows match the wrong state.
		Cursor cursor = mDb.query(PURCHASE_TABLE_NAME,
								  new String[]{ PURCHASE_JOB_ID_COL },
								  PURCHASE_ORDER_ID_COL + "=? and " + PURCHASE_STATE_COL
											+ "=?",
							      new String[]{ orderId, String.valueOf(state.ordinal()) }, null,
								  null, null );

		String jobId = null;

		if (cursor != null) {
			// The primary key allows at most one matching row, so only the first is read. The
			// result is null when no row matches or the column is NULL.
			if (cursor.moveToNext()) {
				jobId = cursor.getString(0);
			}
		}
		
		// The cursor is closed before returning so no cursor stays open on the shared handle.
		if ( cursor != null ) {
			try {
				if ( !cursor.isClosed() ) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jobId;

	}
	
	// get notificationId by jobId
		public synchronized String getNotificationId( String jobId) {

			// jobId is not part of the key, so several rows may match. Only the first returned row
			// is used, and without ORDER BY that order is not defined.
			Cursor cursor = mDb.query(PURCHASE_TABLE_NAME,
									  new String[]{ PURCHASE_NOTIFY_ID_COL },
									  PURCHASE_JOB_ID_COL + "=?" ,  
								      new String[]{ jobId }, null,
									  null, null );

			String notificationId = null;

			if (cursor != null) {
				if (cursor.moveToNext()) {
					notificationId = cursor.getString(0);
				}
			}
			
			if ( cursor != null ) {
				try {
					if ( !cursor.isClosed() ) {
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return notificationId;

		}

	// get notificationId by orderId & state
	public synchronized String getNotificationId( String orderId, Consts.PurchaseState state ) {
		
		// Same lookup as getJobId but for the notification column. The result is null when the
		// pair has no row.
		Cursor cursor = mDb.query(PURCHASE_TABLE_NAME,
				  new String[]{ PURCHASE_NOTIFY_ID_COL },
				  PURCHASE_ORDER_ID_COL + "=? and " + PURCHASE_STATE_COL
							+ "=?",  
			      new String[]{ orderId, String.valueOf(state.ordinal()) }, null,
				  null, null );

		String notificationId = null;

		if (cursor != null) {
			if (cursor.moveToNext()) {
				notificationId = cursor.getString(0);
			}
		}
		
		if ( cursor != null ) {
		    try {
		        if ( !cursor.isClosed() ) {
		        	cursor.close();
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}

		return notificationId;
		
	}
	
	
	
	// update jobId by orderId & state
	public synchronized int updateJobId( String orderId, Consts.PurchaseState state, String jobId ) {

		ContentValues cv = new ContentValues();
		cv.put(PURCHASE_JOB_ID_COL, jobId);

		// Returns the number of rows changed: 0 when the (orderId, state) pair has no row,
		// otherwise 1.
		int ret = mDb.update(PURCHASE_TABLE_NAME, cv, PURCHASE_ORDER_ID_COL + "=? and "
				+ PURCHASE_STATE_COL + "=?", new String[] { orderId,
				String.valueOf(state.ordinal()) });

		return ret;

	}
	
	// replace an old jobId with a new one
		public synchronized int updateJobId( String oldJobId, String newJobId ) {

			ContentValues cv = new ContentValues();
			cv.put(PURCHASE_JOB_ID_COL, newJobId);

			// Rewrites every row holding oldJobId and returns how many changed.
			int ret = mDb.update(PURCHASE_TABLE_NAME, cv, PURCHASE_JOB_ID_COL + "=?" ,
					new String[] { oldJobId });

			return ret;

		}

	/**
	 * Records an in-app billing purchase.
	 * 
	 * @param orderId
	 *            The unique ID of the transaction.
	 * @param productId
	 *            The ID of the item that was purchased (in the Android Market,
	 *            if it's a real app, typically of the form
	 *            "com.example.myapp.foo").
	 * @param notificationId
	 * 				The unique ID of the notification to be confirmed
	 * @param developerPayload
	 * 				The developer payload of the product purchased

	 * @return the row ID of the inserted row, or -1 if the insertion
	 *         failed
	 */
	public synchronized long updatePurchase( String orderId, String productId,
			     Consts.PurchaseState purchaseState, long purchaseTime,
			     String developerPayload, String notificationId, String jobId ) {
		
		ContentValues values = new ContentValues();
		values.put(BillingDatabase.PURCHASE_ORDER_ID_COL, orderId);
		values.put(BillingDatabase.PURCHASE_PRODUCT_ID_COL, productId);
		values.put(BillingDatabase.PURCHASE_STATE_COL, purchaseState.ordinal());
		values.put(BillingDatabase.PURCHASE_TIME_COL, purchaseTime);
		values.put(BillingDatabase.PURCHASE_DEVELOPER_PAYLOAD_COL,
				developerPayload);
		values.put(BillingDatabase.PURCHASE_NOTIFY_ID_COL, notificationId);
		values.put(BillingDatabase.PURCHASE_JOB_ID_COL, jobId);

		// REPLACE deletes any row with the same (orderId, state) key and inserts this one, so
		// every column, jobId included, is overwritten. It returns the new row id, or -1 on
		// failure.
		return mDb.replace( PURCHASE_TABLE_NAME, null /* nullColumnHack */, values );

	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		final BillingDatabase billingDatabase;
		public DatabaseHelper( BillingDatabase billingDatabase, Context context) {
			super( context, DATABASE_NAME, null, DATABASE_VERSION );
			this.billingDatabase = billingDatabase;
		}

		/**
		 * The composite key lets the same order id appear once per purchase state.
		 */
		private void createPurchaseTable( SQLiteDatabase db ) {
			/*	
			*	Database Scheme: 
			*
			*             purchased 
			*
			* +----------+------------+-------+---------------+-----------------+------------------+------------+
			* |_id       |  productId |  state|  purchaseTime |  developerPayload| notificationId  | jobId      |
			* +----------+------------+-------+---------------+-----------------+------------------+------------+
			* |TEXT      |TEXT        |INTEGER|INTEGER        |   TEXT          |TEXT              | TEXT       |
			* +----------+------------+-------+---------------+-----------------+------------------+------------+
			*/
			db.execSQL("CREATE TABLE " + PURCHASE_TABLE_NAME + "("
				+ PURCHASE_ORDER_ID_COL      + " TEXT, "
				+ PURCHASE_PRODUCT_ID_COL    + " TEXT, "
				+ PURCHASE_DEVELOPER_PAYLOAD_COL  + " TEXT, "
				+ PURCHASE_NOTIFY_ID_COL     + " TEXT, "
				+ PURCHASE_JOB_ID_COL        + " TEXT, "
				+ PURCHASE_STATE_COL         + " INTEGER, "
				+ PURCHASE_TIME_COL          + " INTEGER, "
				+ "PRIMARY KEY(" + PURCHASE_ORDER_ID_COL + "," +
				PURCHASE_STATE_COL + ")" + ")" );
		}

		@Override
		public void onCreate( SQLiteDatabase db ) {
			createPurchaseTable(db);
		}
		

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
			Log.w( TAG, "Database upgrade from old: " + oldVersion + " to: " + newVersion );
			// Every recorded purchase and job id is lost here; nothing is migrated.
			db.execSQL("DROP TABLE IF EXISTS " + PURCHASE_TABLE_NAME);
			createPurchaseTable(db);
		}

	}

	/**
	 * Stored as ordinal text in the jobId column ("0" for PREPARE, "1" for FINISH), alongside real
	 * job ids. Reordering or inserting constants changes what existing rows mean.
	 */
	enum JobStatus {
		  	PREPARE,
		  	FINISH;
	}
}

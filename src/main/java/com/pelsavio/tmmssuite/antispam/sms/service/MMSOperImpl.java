package com.pelsavio.tmmssuite.antispam.sms.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MMSOperImpl implements MMSOper {
		
	protected Context context = null;
	protected ContentResolver contentResolver = null;
	
	public static final Uri MMS_URL= Uri.parse("content://mms");
	public static final Uri MMSINBOX_URL= Uri.parse("content://mms/inbox");
	
	public final static String KEY_ID = "_id";
	public final static String KEY_READ = "read";
	public static final String KEY_SUBJECT = "sub";
	public static final String KEY_DATE = "date";
	public static final String KEY_ADDR = "address";
	public static final String KEY_CHARSET = "charset";
	public static final String KEY_TYPE = "type";
		
	/**
	 * The column order fixes the cursor indexes 0 to 3 read in GetUnreadMMS.
	 */
	public final static String sIDProjection[] = { KEY_ID, KEY_READ, KEY_SUBJECT, KEY_DATE };
	public final static String SORT_METHOD = KEY_DATE + " desc";
	
	public static final int PduHeaders_FROM = 0x89;

	
	/**
	 * Needs the app context stored in Global under KeyAppContext, or this throws.
	 */
	public MMSOperImpl() {
		context = (Context)Global.get(AppKeys.KeyAppContext);
		contentResolver = context.getContentResolver(); 
	}

	
	@Override
	public boolean GetUnreadMMS(ArrayList alMms) {
        StringBuilder selection = new StringBuilder();
        selection.append(KEY_READ).append("=").append(0);
        
		Cursor cursor = contentResolver.query(
				MMSINBOX_URL, sIDProjection, 
				selection.toString(), null, SORT_METHOD);
		
		// Returns false only when the query fails. With nothing unread it returns true and leaves
		// the list unchanged.
		if (null == cursor)
			return false;
		
		// only the newest unread MMS is taken
		if (cursor.moveToNext())
		{
			MMS mms = new MMS();
			
			mms.id = cursor.getLong(0);
			mms.subject = cursor.getString(2);
			
			mms.date = new Date(cursor.getLong(3));
			mms.froms = loadFromAddress(mms.id);
			
			alMms.add(mms);
		}
		
		cursor.close();
		return true;
	}


	/**
	 * Keeps only non-empty addresses whose type column equals PduHeaders_FROM. A failed query
	 * gives an empty list, and the cursor is always closed.
	 */
	private List loadFromAddress(long mid) {
		Uri uri = MMS_URL.buildUpon().
				appendEncodedPath(String.valueOf(mid)).
				appendEncodedPath("addr").build();
		
		Cursor cursor = contentResolver.query(
				uri, 
				new String[] { KEY_ADDR, KEY_CHARSET, KEY_TYPE }, 
				null, null, null);
		
		List retval = new ArrayList();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String from = cursor.getString(0);
					if (from != null && from.length() != 0) {
						switch (cursor.getInt(2)) {
						case PduHeaders_FROM:
							retval.add(from);
							break;
						}
					}
				}
			} finally {
				cursor.close();
			}
		}
		return retval;
	}
	
	
	@Override
	public boolean DeleteMMS(long lMmsID) {
		Uri uri = MMS_URL.buildUpon().
				appendEncodedPath(String.valueOf(lMmsID)).build();
		
		int iRet = contentResolver.delete(uri, null, null);
		
		// True only when exactly one row was removed.
		return (1== iRet);
	}

}

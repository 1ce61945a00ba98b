/*
 * Turns cursor rows from the contacts, call log, SMS and anti-spam tables into ContactInfo,
 * CallLogEntry, SmsRecord and AntiSpamRecord objects. The Context is taken from ServiceLocator
 * once, at construction, and is used only for contact-name lookups. Those lookups go through the
 * PhoneLookup filter URI and need the READ_CONTACTS permission; without it, or without a Context,
 * they yield null, and nameOrDefault and toSms then keep a fallback name. The row mappers read the
 * cursor's current row and leave moving and closing it to the caller.
 */
package com.pelsavio.tmmssuite.antispam.b;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.Date;
import com.pelsavio.tmmssuite.util.PermissionHelper;

/**
 * Contact and sms record mapper from resource implementation
 * 
 */
public class CursorRecordMapper implements RecordMapper {
	private Context context = null;
	
	public CursorRecordMapper() {
		this.context = (Context) ServiceLocator.get(AppKeys.appContextKey);
	}
	
	@Override
	public ContactInfo toContact(Cursor cursor)  {
		// DATA1, DATA2 and DATA3 are the phone row's number, type and label columns.
		String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
		int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2));
		String label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA3));
		return new ContactInfo(number, displayName, type, label);
	}

	@Override
	public String nameOrDefault(String number) {
		// Starts from the configured unknown-user name and replaces it only with a non-empty
		// contact name.
		String displayName = (String) ServiceLocator.get(AntiSpamKeys.unknownUserKey);
		String tempName = lookupContactName(number);
		if (tempName != null && tempName.length() > 0 ) {
			displayName = tempName;
		}
		
		return displayName;
	}

	@Override
	public CallLogEntry toCallLog(Cursor cursor)  {
		// A missing CACHED_NAME or NUMBER column gives index -1 and is skipped, leaving the empty
		// string, which then keeps the unknown default from the PhoneNumber constructor.
		int columnIndex = -1;
        String name = "";
        String number = "";

        columnIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        if (columnIndex != -1) {
            name = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        if (columnIndex != -1) {
            number = cursor.getString(columnIndex);
        }

        CallLogEntry callLog = new CallLogEntry();
        
        if (name != null && name.length() > 0) {
            callLog.displayName = name;
        }
        
        // A null, empty or "-1" number keeps the unknown-number default.
        if (!(number == null || number.length() <= 0 || number.equals("-1"))) {
            callLog.number = number;
        }

        callLog.callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
        // DATE holds epoch milliseconds.
        callLog.callDate = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
        
        return callLog;
	}
	
	@Override
	public String lookupContactName(String number) {
		String displayName = null;
		Cursor cursor = null;

		if (context == null)
			return displayName;
		
		// A null or blank number returns null before any query is made.
		if (number == null || number.trim().equals(""))
			return displayName;
				
		if (!PermissionHelper.hasPermission(context, Manifest.permission.READ_CONTACTS))	
			return displayName;
		
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup._ID };
        
        cursor = context.getContentResolver().query(uri, projection, null, null, null);
        
        try {       
            // If several contacts match, the name from the last row wins.
            while (cursor.moveToNext()) {            
                displayName = cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));                
            }
        } 
        catch (Exception e) {
        	e.printStackTrace();
        }
        finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }        
        return displayName;
	}
	
	@Override
	public SmsRecord toSms(Cursor cursor) {
		SmsRecord record = new SmsRecord();
		String phoneNumber = cursor.getString(cursor.getColumnIndex(Telephony.Sms.ADDRESS));
		if (phoneNumber != null && phoneNumber.length() > 0)
			record.number = phoneNumber;
		// lookupContactName returns null for a null or empty address, so the record keeps its own
		// displayName in that case.
		String displayName = lookupContactName(phoneNumber);
		if (displayName != null && displayName.length() > 0)
			record.displayName = displayName;
		record.body = cursor.getString(cursor.getColumnIndex(Telephony.Sms.BODY));
		record.date = new Date(cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE)));
		return record;
	}
	
	@Override
	public AntiSpamRecord toAntiSpamRecord(Cursor cursor) {
		AntiSpamRecord record = new AntiSpamRecord();
		if (cursor != null) {
			// The match on AnnoyingType is case-sensitive, so "phone" maps to 1; with a null
			// cursor the record is returned as its constructor left it.
			String annoyingType = cursor.getString(cursor.getColumnIndex("AnnoyingType"));
			// 0 for the "Phone" type, 1 for any other
			record.blockType = (annoyingType.compareTo("Phone") == 0 ? 0 : 1);
			record.blockTime = new Date(cursor.getLong(cursor.getColumnIndex("BlockTime")));
			record.displayName = cursor.getString(cursor.getColumnIndex("UserName")); 
			record.number = cursor.getString(cursor.getColumnIndex("UserNumber"));
		}
		return record;
	}
}

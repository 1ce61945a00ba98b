/*
 * Reads and writes blocked SMS, MMS and phone-call records through the anti-spam content
 * provider's SMS, MMS and phone URIs. Each method fetches the application Context from
 * ServiceLocator under AppKeys.appContextKey on every call, so that entry must be registered
 * before any method runs. The insert methods build a ContentValues row with the current time in
 * milliseconds as BlockTime and IsRead 0, and return true without looking at the insert result.
 * The query methods hand back open cursors that the caller must close, while the count methods and
 * getPhoneNumber close their own.
 */
package com.pelsavio.tmmssuite.antispam.a;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.sms.service.MmsInfo;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsMessage;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.Date;

/**
 * Data access object for anti-spam records
 * 
 */
public class AntiSpamDao {
	
	/**
	 * Returns every row of the blocked-SMS table with all columns in default order; the resolver
	 * may return null.
	 */
	public static Cursor queryMessages() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);	
		ContentResolver resolver = context.getContentResolver();
		return resolver.query(AntiSpamProvider.SMS_URI, null, null, null, null);
	}
	
	/**
	 * Maps only the first row and returns null when the cursor is null or empty; an empty
	 * UserNumber or UserName is replaced by the configured unknown defaults inside the PhoneNumber
	 * constructor.
	 */
	private static PhoneNumber readPhoneNumber(Cursor cursor) {
		PhoneNumber number = null;
		if (cursor != null && cursor.moveToFirst()) {
			number = new PhoneNumber(cursor.getString(cursor.getColumnIndex("UserNumber")), 
					cursor.getString(cursor.getColumnIndex("UserName")));
		}
		return number;
	}
	
	public static PhoneNumber getPhoneNumber(Uri uri) {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);	
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		PhoneNumber number = readPhoneNumber(cursor);
		// Closing is done here because readPhoneNumber has already copied the values out.
		if (cursor != null) {
			cursor.close();
		}
		return number;
	}
	
	/**
	 * Returns value unless it is null, empty or exactly equal to compareTo, in which case
	 * defaultValue is returned; e.g. ("Bob", "Unknown", "Bob") gives "Unknown" and ("Ann",
	 * "Unknown", "Bob") gives "Ann".
	 */
	public static String valueOrDefault(String value, String defaultValue, String compareTo) {
		if (value != null && value.length() > 0 && value.compareTo(compareTo) != 0) {
			return value;
		}
		else {
			return defaultValue;
		}
	}
	
	public static boolean addMmsBlock(MmsInfo mms, String phoneNumber, String displayName, String subject, String content, int blockType) {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);	
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("UserName", displayName);
		values.put("UserNumber", phoneNumber);
		// Only the id comes from the MMS object; sender, subject and content come from the
		// separate arguments.
		values.put("MmsID", mms.id);
		values.put("MmsSubject", subject);
		values.put("MmsContent", content);
		values.put("BlockType", blockType);
		values.put("BlockTime", (new Date()).getTime());
		values.put("IsRead", 0);
		resolver.insert(AntiSpamProvider.MMS_URI, values);
		return true;
	}
	
	public static boolean addSmsBlock(SmsMessage sms, int blockType) {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);	
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// The MessageRecord starts from defaults (unknown user and number from ServiceLocator,
		// empty content, unread), and the SMS fields overwrite them only when non-empty, so a
		// message with no address is stored under the unknown-number value.
		MessageRecord record = new MessageRecord();
		record.content = sms.body;
		record.blockInfo.blockType = blockType;
		Date dt = new Date();
		record.blockInfo.blockTime = dt;
		if (sms.address != null && sms.address.length() > 0)
			record.phoneNumber.number = sms.address;
		if (sms.userName != null && sms.userName.length() > 0)
			record.phoneNumber.displayName = sms.userName;
		values.put("UserName", record.phoneNumber.displayName);
		values.put("UserNumber", record.phoneNumber.number);
		values.put("BlockType", record.blockInfo.blockType);
		values.put("BlockTime", record.blockInfo.blockTime.getTime());
		// Thread id is written as 0, not taken from the SMS.
		values.put("ThreadID", 0);
		values.put("Content", record.content);
		values.put("IsRead", (record.isRead ? 1 : 0));
		resolver.insert(AntiSpamProvider.SMS_URI, values);
		return true;
	}
	
	public static boolean addPhoneRecord(String name, String number, int blocked) {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);	
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("UserName", name);
		values.put("UserNumber", number);
		values.put("BlockType", blocked);
		values.put("BlockTime", (new Date()).getTime());
		values.put("IsRead", 0);
		resolver.insert(AntiSpamProvider.PHONE_URI, values);		
        
        Logger.log(" - Add Phone Record - " + name + " - " + number);
        
		return true;
	}
	
	public static Cursor queryPhoneRecords() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);	
		ContentResolver resolver = context.getContentResolver();
		return resolver.query(AntiSpamProvider.PHONE_URI, null, null, null, null);
	}
	
	public static Cursor queryUnreadMessages() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);	
		ContentResolver resolver = context.getContentResolver();
		// Selects rows whose IsRead column equals 0, passed as a bound string argument.
		return resolver.query(AntiSpamProvider.SMS_URI, null, "IsRead = ?", new String[] {"0"}, null);
	}
	
	public static int countUnreadMessages() {
		Cursor cursor = queryUnreadMessages();
		int count = 0;
		if (cursor != null) {
			// A null cursor counts as 0; the cursor is closed after counting.
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	public static Cursor queryUnreadPhoneRecords() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);	
		ContentResolver resolver = context.getContentResolver();
		return resolver.query(AntiSpamProvider.PHONE_URI, null, "IsRead = ?", new String[] {"0"}, null);
	}
	
	public static int countUnreadPhoneRecords() {
		Cursor cursor = queryUnreadPhoneRecords();
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
}

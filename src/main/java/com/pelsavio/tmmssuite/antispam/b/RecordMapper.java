/*
 * Declares the conversions from cursor rows to contact, call-log, SMS and anti-spam objects, plus
 * contact-name lookup by number, that CursorRecordMapper implements.
 */
package com.pelsavio.tmmssuite.antispam.b;

import android.database.Cursor;

/**
 * Contact and sms record mapper from resource interface
 * 
 */
public interface RecordMapper {
	public ContactInfo toContact(Cursor cursor);
	public String nameOrDefault(String number);	
	public CallLogEntry toCallLog(Cursor cursor);
	public String lookupContactName(String number);
	public SmsRecord toSms(Cursor cursor);
	public AntiSpamRecord toAntiSpamRecord(Cursor cursor);
}

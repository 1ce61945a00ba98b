/*
 * Wraps the system SMS content provider and SmsManager. It reads unread inbox messages into SMS
 * objects, deletes messages by id or URI, inserts messages into the inbox as read, opens the
 * messaging app to forward text, and sends an auto-reply on a background thread. The context is
 * taken from Global in the constructor, so it must be registered there before any instance is
 * created; the auto-reply suffix is likewise read once per instance.
 */
package com.pelsavio.tmmssuite.antispam.sms.service;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.antispam.setting.CallSmsSettings;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

import java.util.ArrayList;
import java.util.Date;

public class SMSOperImpl implements SMSOper {
	
	protected Context context = null;
	protected ContentResolver contentResolver = null;

	public final String AUTOSTRING = (String) Global.get(AntiSpamKeys.KeyAutoReplyString);

	public static final Uri SMS_URL= Uri.parse("content://sms");
	public static final Uri SMSINBOX_URL = Uri.parse("content://sms/inbox");
	
	public final static String KEY_ID = "_id";
	public final static String KEY_THREAD_ID = "thread_id";
	public final static String KEY_ADDR = "address";
	public final static String KEY_READ = "read";
	public final static String KEY_DATE = "date";
	public final static String KEY_BODY = "body";
	public final static String KEY_PERSON = "person";

	/**
	 * This column order fixes the cursor indexes 0 to 6 read in GetUnreadSMS; reordering one
	 * requires changing the other.
	 */
	public final static String sIDProjection[] = 
		{ KEY_ID, KEY_THREAD_ID, KEY_ADDR, KEY_PERSON, KEY_READ, KEY_BODY, KEY_DATE };
	public final static String SORT_METHOD = KEY_DATE + " desc";
	private CallSmsSettings smsSetting = CallSmsSettings.getInstance();
	
	public SMSOperImpl() {
		context = (Context)Global.get(AppKeys.KeyAppContext);
		contentResolver = context.getContentResolver(); 
	}

	@Override
	public boolean GetUnreadSMS(ArrayList alSMS) {
        StringBuilder selection = new StringBuilder();
        selection.append(KEY_READ).append("=").append(0);
        
		Cursor cursor = contentResolver.query(
				SMSINBOX_URL, sIDProjection, 
				selection.toString(), null, SORT_METHOD);
		
		// A null cursor is the only failure; an empty inbox still returns true with nothing added.
		if (null == cursor)
			return false;
		
		while (cursor.moveToNext())
		{
			SMS sms = new SMS();
			
			sms.id = cursor.getInt(0);
			sms.thread_id = cursor.getInt(1);
			sms.phoneNum = cursor.getString(2);
			sms.person = cursor.getString(3);
			sms.read = cursor.getInt(4);
			sms.body = cursor.getString(5);
			sms.date = new Date(cursor.getLong(6));
			
			alSMS.add(sms);
		}
		
		cursor.close();
		return true;
	}

	
	@Override
	public boolean DeleteSMS(int iSmsID) {
		Uri uri = SMS_URL.buildUpon().appendEncodedPath(String.valueOf(iSmsID)).build();

		int iRet = contentResolver.delete(uri, null, null);
		
		// True only when exactly one row was removed; zero means no such message existed.
		return (1 == iRet);
	}

	@Override
	public boolean DeleteSMS(Uri uri) {
		
		int iRet = contentResolver.delete(uri, null, null);
		
		Log.d("DeleteSMS " + uri + ", ret = " + iRet);
		
		return (1 == iRet);
	}
	
	@Override
	public void ForwardSMS(String text){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("sms_body", text);
		intent.putExtra("exit_on_sent", true);
		intent.putExtra("forwarded_message", true);		
		intent.setType("vnd.android-dir/mms-sms");
		// Starting an activity from a context that is not an Activity requires this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		context.startActivity(intent);
	}

	@Override
	public Uri InsertSMS(SMS sms) {
		ContentValues values = new ContentValues();
		
    	values.put(KEY_ADDR, sms.phoneNum);
    	
    	// This also marks the caller's own SMS object as read. sms.date must be non-null.
    	sms.read = 1;
    	values.put(KEY_READ, sms.read);
    	
    	values.put(KEY_BODY, sms.body);
    	
    	values.put(KEY_DATE, sms.date.getTime());
    	
		return contentResolver.insert(SMSINBOX_URL, values);
	}

	/**
	 * Sends an already divided message off the calling thread, so the reply does not block the
	 * caller.
	 */
	class sendThread extends Thread 
	{
		String phoneNumber = null;
		ArrayList<String> messages = null;
		SmsManager smsMgr = null;
		ArrayList<PendingIntent> sentPI = null;
		String text;
		sendThread(String num, ArrayList<String> mg, SmsManager sm, ArrayList<PendingIntent> pi)
		{
			phoneNumber = num;
			messages = mg;
			smsMgr = sm;
			sentPI = pi;
		}
		
		@Override
		public void run()
		{			
			smsMgr.sendMultipartTextMessage(phoneNumber, null, messages, sentPI, null);
		}
	};
	
	@Override
	public void ReplySMS(String phoneNumber, int index) {
		String sSmsReply = null;

		// parse the phone num
		if (phoneNumber != null && !phoneNumber.equals("")) {
			
			int smsindex = (Integer)smsSetting.get(CallSmsSettings.KeySmsChoose);
			int phoneIndex = (Integer)smsSetting.get(CallSmsSettings.KeyPhoneChoose);
			String[] autoreplyMsg = smsSetting.getAutoReplyMsg();
			
			// Both indexes are checked against the same array before either is used, so an
			// out-of-range value in the unused setting still cancels the reply.
			if (smsindex < 0 || smsindex >= autoreplyMsg.length) {
				Log.w("smsindex is out of bounds.");
				return;				
			}
			if (phoneIndex < 0 || phoneIndex >= autoreplyMsg.length) {
				Log.w("phoneindex is out of bounds.");
				return;
			}
			
			// Index 0 picks the SMS-choice reply; any other value picks the phone-choice reply.
			if (index == 0)
				sSmsReply = autoreplyMsg[smsindex];
			else
				sSmsReply = autoreplyMsg[phoneIndex];
			
			Intent intent = new Intent(context, SMSOperImpl.class);
			PendingIntent sentPI = PendingIntent.getActivity(context, 0,
					intent, 0);
			ArrayList<PendingIntent> sentPIList = new ArrayList<PendingIntent>();
			sentPIList.add(sentPI);
			SmsManager smsMgr = SmsManager.getDefault();
			// The reply is followed by a newline and AUTOSTRING, and divideMessage then splits the
			// result into parts that each fit one SMS.
			String text = sSmsReply + "\n" + this.AUTOSTRING;		
			ArrayList<String> messages = smsMgr.divideMessage(text); 
			
			sendThread thread = new sendThread(phoneNumber, messages, smsMgr, sentPIList);
			thread.text = text;
			thread.start();
		} else {
			Log.w("Empty phone num!");
		}
	}

}

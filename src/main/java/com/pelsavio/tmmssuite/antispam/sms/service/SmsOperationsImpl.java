package com.pelsavio.tmmssuite.antispam.sms.service;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.ArrayList;
import java.util.Date;
import com.pelsavio.tmmssuite.util.PermissionHelper;

public class SmsOperationsImpl implements SmsOperations {

	protected Context context;
	protected ContentResolver resolver;

	public static final Uri smsUri = Uri.parse("content://sms");
	public static final Uri smsInboxUri = Uri.parse("content://sms/inbox");
	public static final String[] smsProjection = new String[] {"_id", "thread_id", "address", "person",
	                                        "read", "body", "date"};
	public final String signature;
    private BlockSettings settings;

	public SmsOperationsImpl() {
		context = (Context) ServiceLocator.get(AppKeys.context);
		resolver = context.getContentResolver();
        signature = (String) ServiceLocator.get(AntiSpamKeys.autoReplyKey);
		settings = BlockSettings.getInstance();
	}

	public void sendSms(String phoneNum, int type) {

		if (null == phoneNum || phoneNum.equals("")) {
			Logger.error("Empty phone num!");
			return;
		}

        int smsindex = (Integer) settings.get(BlockSettings.smsIndexKey);
		int phoneindex = (Integer) settings.get(BlockSettings.phoneIndexKey);
        String[] defSmsList = settings.getSmsContents();
        if (smsindex < 0 || smsindex >= defSmsList.length) {
			Logger.error("smsindex is out of bounds.");
            return;
		}

		if (phoneindex < 0 || phoneindex >= defSmsList.length) {
			Logger.error("phoneindex is out of bounds.");
			return;
		}

        String message = defSmsList[(type == 0) ? smsindex : phoneindex];
        Intent sent = new Intent(context ,SmsOperationsImpl.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, sent,0);
        ArrayList sentlist = new ArrayList();
        sentlist.add(pi);
        SmsManager sm = SmsManager.getDefault();
        message += "\n" +signature;
        ArrayList<String> msgs = sm.divideMessage(message);
        SmsSendThread thread = new SmsSendThread(phoneNum, msgs, sm, sentlist);
        thread.text = message;
        thread.start();
    }

	public boolean deleteSms(int id) {
		Uri uri = smsUri.buildUpon().appendEncodedPath(String.valueOf(id)).build();
        int n = resolver.delete(uri, null, null);
		return (1 == n);
	}

	public boolean getUnreadSms(ArrayList unreadSmslist){
		if (!PermissionHelper.hasPermission(context, "android.permission.READ_SMS")){
			return false;
		}
		String order = "date desc";
		Cursor cursor = resolver.query(smsInboxUri, smsProjection, "read=0", null, order);
		if(cursor == null){
			return false;
		}
		while(cursor.moveToNext()) {
			SmsMessage sms = new SmsMessage();
			sms.id = cursor.getInt(0);
			sms.threadId = cursor.getInt(1);
			sms.address = cursor.getString(2);
			sms.person = cursor.getString(3);
			sms.read = cursor.getInt(4);
			sms.body = cursor.getString(5);
			sms.date = new Date(cursor.getLong(6));
			unreadSmslist.add(sms);
	    }
		cursor.close();
		return true;
	}

}

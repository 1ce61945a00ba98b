package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;
import com.pelsavio.tmmssuite.antispam.number.NumberChecker;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamContract.SmsMmsBlockHistory;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperationsImpl;

import java.util.Date;

/**
 * History of blocked texts (SMS and MMS together), newest first, with the message content under
 * the sender. Opening it marks every record read and removes the blocked-texts notification. A row
 * opens smsContent, whose answer (101 delete, 102 add the sender to the text block list, 103 put
 * the text back in the inbox) is carried out here.
 */
public class RecordActivity4SMS extends RecordActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		cursor.moveToPosition(position);
		boolean mms = cursor.getInt(cursor.getColumnIndex(SmsMmsBlockHistory.TYPE))
				== SmsMmsBlockHistory.TYPE_MMS;
		Uri uri = ContentUris.withAppendedId(mms ? AntiSpamProvider.MMS_URI : AntiSpamProvider.SMS_URI, id);
		startActivityForResult(new Intent(this, smsContent.class).setData(uri), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		if (resultCode == 102) {
			PhoneNumber sender = AntiSpamDao.getPhoneNumber(uri);
			ContentValues values = new ContentValues();
			values.put("UserName", sender.displayName);
			values.put("UserNumber", sender.number);
			values.put("CheckNumber", NumberChecker.checkNumber(sender.number, 7));
			getContentResolver().insert(AntiSpamProvider.SMS_BLACK_LIST_URI, values);
		} else if (resultCode == 103) {
			Cursor record = getContentResolver().query(uri, null, null, null, null);
			if (record != null && record.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("address", record.getString(record.getColumnIndex("UserNumber")));
				values.put("body", record.getString(record.getColumnIndex("Content")));
				values.put("date", record.getLong(record.getColumnIndex("BlockTime")));
				values.put("read", 1);
				getContentResolver().insert(SmsOperationsImpl.smsInboxUri, values);
				getContentResolver().delete(uri, null, null);
			}
			if (record != null) {
				record.close();
			}
		} else if (resultCode == 101) {
			getContentResolver().delete(uri, null, null);
		}
	}

	@Override
	protected Uri getRecordUri() {
		return SmsMmsBlockHistory.CONTENT_URI;
	}

	@Override
	protected void clearNotification() {
		SmsFilterController.disable(this);
	}

	@Override
	protected String describe(Cursor c) {
		String when = TimeFormatter.formatRelative(this,
				new Date(c.getLong(c.getColumnIndex(SmsMmsBlockHistory.BLOCK_TIME))));
		String content = c.getString(c.getColumnIndex(SmsMmsBlockHistory.CONTENT));
		return (content == null || content.length() == 0) ? when : when + "\n" + content;
	}

	/** The combined list is read only, so the SMS and MMS tables are updated one by one. */
	@Override
	protected void markAllRead() {
		ContentValues values = new ContentValues();
		values.put("IsRead", 1);
		getContentResolver().update(AntiSpamProvider.SMS_URI, values, "IsRead = ?", new String[] { "0" });
		getContentResolver().update(AntiSpamProvider.MMS_URI, values, "IsRead = ?", new String[] { "0" });
	}
}

package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pelsavio.tmmssuite.antispam.provider.AntiSpamContract$SmsMmsBlockHistory;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;

import java.util.Date;

/**
 * History of blocked texts (SMS and MMS together), newest first, with the message content under
 * the sender. Opening it marks every record read and removes the blocked-texts notification.
 */
public class RecordActivity4SMS extends RecordActivity {

	@Override
	protected Uri getRecordUri() {
		return AntiSpamContract$SmsMmsBlockHistory.CONTENT_URI;
	}

	@Override
	protected void clearNotification() {
		SmsFilterController.disable(this);
	}

	@Override
	protected String describe(Cursor c) {
		String when = TimeFormatter.formatRelative(this,
				new Date(c.getLong(c.getColumnIndex(AntiSpamContract$SmsMmsBlockHistory.BLOCK_TIME))));
		String content = c.getString(c.getColumnIndex(AntiSpamContract$SmsMmsBlockHistory.CONTENT));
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

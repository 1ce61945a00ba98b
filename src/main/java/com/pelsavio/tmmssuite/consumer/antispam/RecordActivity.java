package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;

import java.util.Date;

/**
 * History of blocked calls, newest first: number, name and when it was blocked. Opening it marks
 * every record read and removes the blocked-calls notification.
 */
public class RecordActivity extends AntiSpamBaseActivity {

	protected ListView listView;
	protected Cursor cursor;

	/** The records listed here. */
	protected Uri getRecordUri() {
		return AntiSpamProvider.PHONE_URI;
	}

	/** Removes this screen's blocked notification. */
	protected void clearNotification() {
		CallFilterController.disable(this);
	}

	/** Second line of a row: when it was blocked. */
	protected String describe(Cursor c) {
		return TimeFormatter.formatRelative(this,
				new Date(c.getLong(c.getColumnIndex("BlockTime"))));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_list);
		listView = (ListView) findViewById(R.id.record_list);
		listView.setEmptyView(findViewById(R.id.record_empty));
	}

	@Override
	protected void onResume() {
		super.onResume();
		markAllRead();
		clearNotification();
		refresh();
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		super.onDestroy();
	}

	protected void markAllRead() {
		ContentValues values = new ContentValues();
		values.put("IsRead", 1);
		getContentResolver().update(getRecordUri(), values, "IsRead = ?", new String[] { "0" });
	}

	protected void refresh() {
		Cursor old = cursor;
		cursor = getContentResolver().query(getRecordUri(), null, null, null, "BlockTime DESC");
		listView.setAdapter(new RecordAdapter(this, cursor));
		if (old != null) {
			old.close();
		}
	}

	private class RecordAdapter extends ResourceCursorAdapter {
		RecordAdapter(Context context, Cursor c) {
			super(context, android.R.layout.simple_list_item_2, c, 0);
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			String number = c.getString(c.getColumnIndex("UserNumber"));
			String name = c.getString(c.getColumnIndex("UserName"));
			String first = number;
			if (name != null && name.length() > 0 && !name.equals(number)) {
				first = name + "  " + number;
			}
			((TextView) view.findViewById(android.R.id.text1)).setText(first);
			((TextView) view.findViewById(android.R.id.text2)).setText(describe(c));
		}
	}
}

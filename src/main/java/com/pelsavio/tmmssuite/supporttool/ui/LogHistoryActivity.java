package com.pelsavio.tmmssuite.supporttool.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.supporttool.db.LogHistoryDatabase;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;

import java.util.Date;

/**
 * The diagnostic logs sent so far, newest first: the token the support server gave for each and
 * when it was sent.
 */
public class LogHistoryActivity extends BaseSherlockFragmentActivity {
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.diagnostic_log_history);

		ListView listView = (ListView) findViewById(R.id.lv_logs);
		cursor = LogHistoryDatabase.getInstance(getApplicationContext()).query();
		listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] {LogHistoryDatabase.TOKEN_COL, LogHistoryDatabase.LOG_TIME_COL},
				new int[] {android.R.id.text1, android.R.id.text2}, 0) {
			@Override
			public void setViewText(android.widget.TextView v, String text) {
				super.setViewText(v, v.getId() == android.R.id.text2 ? formatTime(Long.parseLong(text)) : text);
			}
		});
	}

	private String formatTime(long time) {
		Date date = new Date(time);
		return DateFormat.getDateFormat(this).format(date) + " " + DateFormat.getTimeFormat(this).format(date);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.sendScreen(getClass().getSimpleName());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}
}

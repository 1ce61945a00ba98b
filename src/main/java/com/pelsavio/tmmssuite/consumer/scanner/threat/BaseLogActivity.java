package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ScanLogDb;
import com.pelsavio.tmmssuite.antimalware.db.UpdateLogDb;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * A list of log entries, newest first: scan log when logType is 0, update log when 1. The
 * subclass sets logType before onCreate and the adapter before loadLogs. Tapping an entry opens
 * LogDetail.
 */
public class BaseLogActivity extends BaseSherlockFragmentActivity {

	/** One row of a log table. */
	static class LogItem {
		int id;
		long time;
		int type;
		String result;
		int installType;
	}

	int logType = 0;
	ArrayAdapter<LogItem> adapter;
	final ArrayList<LogItem> logItems = new ArrayList<LogItem>();
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		int title = logType == 1 ? R.string.update_history : R.string.scan_history;
		getSupportActionBar().setTitle(title);
		listView = (ListView) findViewById(R.id.lv_logs);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDetail(logItems.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			loadLogs();
		}
	}

	/** Reloads the entries from the log table and shows them. */
	void loadLogs() {
		logItems.clear();
		Cursor cursor = logType == 1 ? UpdateLogDb.queryAll(getApplicationContext())
				: ScanLogDb.queryAll(getApplicationContext());
		try {
			while (cursor.moveToNext()) {
				LogItem item = new LogItem();
				item.id = cursor.getInt(cursor.getColumnIndex("_id"));
				item.time = cursor.getLong(cursor.getColumnIndex("time"));
				item.type = cursor.getInt(cursor.getColumnIndex("type"));
				item.result = cursor.getString(cursor.getColumnIndex("result"));
				int installColumn = cursor.getColumnIndex("install_type");
				item.installType = installColumn >= 0 ? cursor.getInt(installColumn) : 0;
				logItems.add(item);
			}
		} finally {
			cursor.close();
		}
		if (listView.getAdapter() != adapter) {
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	String formatTime(long time) {
		Date date = new Date(time);
		return DateFormat.getDateFormat(this).format(date) + " " + DateFormat.getTimeFormat(this).format(date);
	}

	private void openDetail(LogItem item) {
		Intent intent = new Intent(this, LogDetail.class);
		intent.putExtra("logtype", getString(logType == 1 ? R.string.updatetype : R.string.scantype));
		intent.putExtra("logresult", item.result);
		intent.putExtra("logtime", formatTime(item.time));
		intent.putExtra("logindex", item.id);
		intent.putExtra("logcategory", logType == 1 ? "updatelog" : "scanlog");
		intent.putExtra("loginstalltype", item.installType);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

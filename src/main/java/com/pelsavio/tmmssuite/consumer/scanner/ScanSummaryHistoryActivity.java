package com.pelsavio.tmmssuite.consumer.scanner;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ApprovalQuery;
import com.pelsavio.tmmssuite.antimalware.db.ScanLogDb;
import com.pelsavio.tmmssuite.consumer.scanner.privacy.PrivacyScannerMainActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.LogDetail;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;

import java.util.Date;

/**
 * History of scan findings, newest first: the threat scan log when "scan_summary_risk_type" is 1,
 * the privacy scan history when it is 2. Tapping an entry opens its detail screen.
 */
public class ScanSummaryHistoryActivity extends BaseSherlockFragmentActivity {
	private int riskType;
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_list);
		riskType = getIntent().getIntExtra("scan_summary_risk_type", 1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		int title = riskType == 2 ? R.string.privacy_scan_history : R.string.scan_history;
		getSupportActionBar().setTitle(title);

		ListView listView = (ListView) findViewById(R.id.lv_logs);
		if (riskType == 2) {
			cursor = ApprovalQuery.getInstance(this).queryAll();
			listView.setAdapter(new SimpleCursorAdapter(this, R.layout.threat_log_item, cursor,
					new String[] {"AppName", "fileLocate"}, new int[] {R.id.tv_item_name, R.id.tv_item_info}, 0));
		} else {
			cursor = ScanLogDb.queryAll(this);
			listView.setAdapter(new SimpleCursorAdapter(this, R.layout.threat_log_item, cursor,
					new String[] {"result", "time"}, new int[] {R.id.tv_item_name, R.id.tv_item_info}, 0) {
				@Override
				public void setViewText(android.widget.TextView v, String text) {
					super.setViewText(v, v.getId() == R.id.tv_item_info ? formatTime(Long.parseLong(text)) : text);
				}
			});
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cursor.moveToPosition(position);
				openDetail();
			}
		});
	}

	private String formatTime(long time) {
		Date date = new Date(time);
		return DateFormat.getDateFormat(this).format(date) + " " + DateFormat.getTimeFormat(this).format(date);
	}

	private void openDetail() {
		Intent intent;
		if (riskType == 2) {
			intent = PrivacyScannerMainActivity.detailIntent(this, cursor);
		} else {
			intent = new Intent(this, LogDetail.class);
			intent.putExtra("logtype", getString(R.string.scantype));
			intent.putExtra("logresult", cursor.getString(cursor.getColumnIndex("result")));
			intent.putExtra("logtime", formatTime(cursor.getLong(cursor.getColumnIndex("time"))));
			intent.putExtra("logindex", cursor.getInt(cursor.getColumnIndex("_id")));
			intent.putExtra("logcategory", "scanlog");
			intent.putExtra("loginstalltype", cursor.getInt(cursor.getColumnIndex("install_type")));
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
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

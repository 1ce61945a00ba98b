package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ApprovalQuery;
import com.pelsavio.tmmssuite.tracker.TrackedListActivity;

/**
 * Privacy scanner main screen: the apps and packages the privacy scan found leaking, newest first.
 * A tap opens the entry's detail screen.
 */
public class PrivacyScannerMainActivity extends TrackedListActivity {

	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_scanner_main);
		getListView().setEmptyView(findViewById(R.id.empty));
		adapter = new SimpleCursorAdapter(this, R.layout.privacy_approved_list_item, null,
				new String[] {"AppName", "PackageName"},
				new int[] {R.id.tv_item_name, R.id.tv_item_info}, 0);
		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so approvals and removals made in the detail screen show.
		adapter.changeCursor(ApprovalQuery.getInstance(getApplicationContext()).queryAll());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.changeCursor(null);
	}

	/** Opens the details of the privacy finding at the cursor's row. */
	public static Intent detailIntent(Context context, Cursor cursor) {
		Intent intent = new Intent(context, PrivacyAppDetailActivity.class);
		intent.putExtra("KEY_PACKAGE_NAME", cursor.getString(cursor.getColumnIndex("PackageName")));
		intent.putExtra("KEY_APP_NAME", cursor.getString(cursor.getColumnIndex("AppName")));
		intent.putExtra("KEY_LEAK_BITS", cursor.getString(cursor.getColumnIndex("MarsLeak")));
		intent.putExtra("KEY_FILE_PATH", cursor.getString(cursor.getColumnIndex("fileLocate")));
		intent.putExtra("KEY_TYPE", cursor.getString(cursor.getColumnIndex("Type")));
		intent.putExtra("KEY_RATING", cursor.getInt(cursor.getColumnIndex("MarsPrivacyRiskLevel")));
		return intent;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(detailIntent(this, (Cursor) adapter.getItem(position)));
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

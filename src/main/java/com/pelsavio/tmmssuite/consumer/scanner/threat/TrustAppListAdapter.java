package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.ScanResultDb;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;

/**
 * The threats the user trusted: threat name and package or file. Tapping one opens its detail
 * screen as an approved entry.
 */
class TrustAppListAdapter extends ResourceCursorAdapter implements AdapterView.OnItemClickListener {
	final TrustAppListActivity activity;

	TrustAppListAdapter(TrustAppListActivity activity, Context context, int layout) {
		super(context, layout, ScanResultDb.getInstance(context).queryApproved(), 0);
		this.activity = activity;
	}

	/** Re-reads the trusted list; the old cursor is closed. */
	void refresh() {
		changeCursor(ScanResultDb.getInstance(activity).queryApproved());
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.tv_item_name)).setText(
				cursor.getString(cursor.getColumnIndex("malwareInfo")));
		((TextView) view.findViewById(R.id.tv_item_info)).setText(
				cursor.getString(cursor.getColumnIndex("malwarePackageName")));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) getItem(position);
		String packageName = cursor.getString(cursor.getColumnIndex("malwarePackageName"));
		Intent intent = new Intent(activity, ScanDetailActivity.class);
		intent.putExtra("KEY_PACKAGE_NAME", packageName);
		intent.putExtra("KEY_FILE_PATH", packageName);
		intent.putExtra("KEY_VIRUS_NAME", cursor.getString(cursor.getColumnIndex("malwareInfo")));
		intent.putExtra("KEY_VIRUS_TYPE", "Threat");
		intent.putExtra("KEY_TYPE", cursor.getInt(cursor.getColumnIndex("scanResultType")));
		intent.putExtra("KEY_FROM_APPROVE_LIST", true);
		activity.startActivity(intent);
	}
}

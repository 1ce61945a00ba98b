package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ApprovalQuery;

/**
 * Rows of the privacy scan history: app name and package. A tap opens the entry's detail screen
 * (where it can be approved); a long tap, or any tap while selecting, selects the row.
 */
class HistoryApprovalAdapter extends ResourceCursorAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	final PrivacyAddHistoryApprovalActivity activity;

	HistoryApprovalAdapter(PrivacyAddHistoryApprovalActivity activity, Context context, int layout) {
		super(context, layout, ApprovalQuery.getInstance(context).queryAll(), 0);
		this.activity = activity;
	}

	/** Re-reads the history; the old cursor is closed. */
	void reload() {
		changeCursor(ApprovalQuery.getInstance(activity.getApplicationContext()).queryAll());
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.tv_item_name)).setText(
				cursor.getString(cursor.getColumnIndex("AppName")));
		((TextView) view.findViewById(R.id.tv_item_info)).setText(
				cursor.getString(cursor.getColumnIndex("PackageName")));
		boolean selected = activity.selectedItems.contains(cursor.getPosition());
		view.setBackgroundResource(selected ? android.R.color.holo_blue_light : 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.selectionMode) {
			SelectionActionModeCallback.toggle(activity, position);
			return;
		}
		Intent intent = PrivacyScannerMainActivity.detailIntent(activity, (Cursor) getItem(position));
		intent.putExtra("KEY_FROM_ADD_APPROVE", true);
		activity.startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		SelectionActionModeCallback.toggle(activity, position);
		return true;
	}
}

/*
 * Binds block or approved list rows, showing the name and number columns. Rows whose _id is in the
 * activity's selectedIds set get the selector background, and all other rows are made transparent.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Adapter for the block/approved list that highlights selected rows.
 */
class ContactSelectAdapter extends SimpleCursorAdapter {

	final BWListActivity activity;

	public ContactSelectAdapter(BWListActivity activity) {
		// The cursor starts as null; UserName goes to the first line and UserNumber to the second.
		super(activity, R.layout.contact_item, null, new String[] {
				"UserName", "UserNumber" },
				new int[] { R.id.first_line, R.id.second_line }, 0);
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		// Selection is keyed by the database _id, so it stays correct when the cursor is reloaded
		// or reordered.
		if (activity.selectedIds
				.contains(cursor.getLong(cursor.getColumnIndex("_id")))) {
			view.setBackgroundResource(R.drawable.list_selector_background);
		} else {
			// Recycled views must be reset explicitly, or a selected row's background would carry
			// over to an unselected one.
			view.setBackgroundColor(activity.getResources().getColor(
					android.R.color.transparent));
		}
	}
}

/*
 * Shows rows of the app's own block or approved list in the shared import row layout and turns a
 * row into a PhoneNumber through the mapper's antispam-record conversion.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;

import java.util.Date;

class BlockedListAdapter extends ImportListAdapter {

	final BWListImportActivity activity;

	BlockedListAdapter(BWListImportActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		ViewHolder holder = (ViewHolder) view.getTag();
		// Stored list entries carry no type column, so the type icon is hidden.
		holder.icon.setVisibility(View.GONE);
		holder.firstLine.setText(cursor.getString(cursor
				.getColumnIndex("UserNumber")));
		holder.firstLineExtra.setVisibility(View.VISIBLE);
		holder.firstLineExtra.setText(cursor.getString(cursor
				.getColumnIndex("UserName")));

		// BlockTime is read as epoch milliseconds and shown relative to today by TimeFormatter.
		holder.secondLine
				.setText(TimeFormatter.formatRelative(
						activity,
						new Date(cursor.getLong(cursor
								.getColumnIndex("BlockTime")))));
	}

	@Override
	public PhoneNumber toItem(Cursor cursor) {
		// numberFilter comes from ImportListAdapter.
		return numberFilter.toAntiSpamRecord(cursor);
	}

}

/*
 * Shows call log rows with a call-type icon, the caller's cached name or number, and a relative
 * call time, and converts a row to a PhoneNumber for import. bindView relies on the holder that
 * the superclass creates before it runs.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;

import java.util.Date;

class CallLogAdapter extends ImportListAdapter {

	final BWListImportActivity activity;

	CallLogAdapter(BWListImportActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Maps the call log TYPE to an icon and makes the icon visible, because other adapters may
	 * hide it.
	 */
	private void setCallTypeIcon(ImageView view, int callType) {
		int resId;
		switch (callType) {
		case CallLog.Calls.INCOMING_TYPE:
			resId = R.drawable.ico_call_incoming;
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			resId = R.drawable.ico_call_outgoing;
			break;
		// Any type other than incoming or outgoing, including unknown values, gets the missed-call
		// icon.
		case CallLog.Calls.MISSED_TYPE:
		default:
			resId = R.drawable.ico_call_missed;
			break;
		}
		view.setVisibility(View.VISIBLE);
		view.setImageResource(resId);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		ViewHolder holder = (ViewHolder) view.getTag();
		setCallTypeIcon(holder.icon, cursor.getInt(cursor
				.getColumnIndex(CallLog.Calls.TYPE)));
		String firsetLine = cursor.getString(cursor
				.getColumnIndex(CallLog.Calls.CACHED_NAME));
		// A call with no cached contact name (null or empty) falls back to showing the raw number.
		if (TextUtils.isEmpty(firsetLine)) {
			firsetLine = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.NUMBER));
		}
		holder.firstLine.setText(firsetLine);
		// The call DATE column is epoch milliseconds and is formatted relative to now.
		holder.secondLine
				.setText(TimeFormatter.formatRelative(
						activity,
						new Date(cursor.getLong(cursor
								.getColumnIndex(CallLog.Calls.DATE)))));
	}

	@Override
	public PhoneNumber toItem(Cursor cursor) {
		return numberFilter.toCallLog(cursor);
	}
}

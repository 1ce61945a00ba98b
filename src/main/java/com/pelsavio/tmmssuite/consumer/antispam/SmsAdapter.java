/*
 * Binds SMS rows in the import list. When READ_CONTACTS is held, it looks up each sender address
 * in the contacts and shows the contact name in place of the number. It shows the message time
 * next to the name and the body on the second line, and converts a row to a PhoneNumber through
 * the SMS mapping.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.Date;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class SmsAdapter extends ImportListAdapter {

	final BWListImportActivity activity;

	/**
	 * The resolver is taken from the application context in ServiceLocator, like the adapter's own
	 * context.
	 */
	private ContentResolver contentResolver;
	/**
	 * Only the display name column is requested from the phone lookup.
	 */
	private String[] displayNameProjection = { ContactsContract.PhoneLookup.DISPLAY_NAME };

	SmsAdapter(BWListImportActivity activity) {
		super(activity);
		this.activity = activity;
		this.contentResolver = ((Context) ServiceLocator
				.get(AppKeys.CONTEXT)).getContentResolver();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		ViewHolder holder = (ViewHolder) view.getTag();
		// SMS rows have no type icon.
		holder.icon.setVisibility(View.GONE);
		String address = cursor.getString(cursor.getColumnIndex("address"));
		// Without the contacts permission the lookup is skipped and the raw address is shown.
		if (PermissionHelper.hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
			// The address is URL-encoded and appended to the lookup filter URI; one query runs for
			// each bound row.
			Cursor contactCursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
					displayNameProjection, null, null, null);
			if(contactCursor!=null) {
				// No match leaves the raw address; the cursor is closed in both cases.
				if (contactCursor.moveToFirst()) {
					address = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				}
				contactCursor.close();
			}
		}
		holder.firstLine.setText(address);
		holder.firstLineExtra.setVisibility(View.VISIBLE);
		// The SMS date column is epoch milliseconds, shown relative to now.
		holder.firstLineExtra
				.setText(TimeFormatter
						.formatRelative(
								activity,
								new Date(cursor.getLong(cursor
										.getColumnIndex("date")))));
		holder.secondLine.setText(cursor.getString(cursor
				.getColumnIndex("body")));
	}

	@Override
	public PhoneNumber toItem(Cursor cursor) {
		return numberFilter.toSms(cursor);
	}
}

/*
 * Binds phone-contact rows from the ContactsContract phone data, showing a phone-type icon, the
 * display name and the number, and converts a row to a PhoneNumber for import. It depends on the
 * ViewHolder that ImportListAdapter.bindView creates before this bindView runs.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;

class ContactsAdapter extends ImportListAdapter {

	final BWListImportActivity activity;

	ContactsAdapter(BWListImportActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Picks an icon for the phone label type; for example TYPE_WORK gives ico_contact_work.
	 */
	private void setContactTypeIcon(ImageView view, int contactType) {
		int resId;
		switch (contactType) {
		case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
			resId = R.drawable.ico_contact_mobile;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
			resId = R.drawable.ico_contact_home;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			resId = R.drawable.ico_contact_work;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
			resId = R.drawable.ico_contact_pager;
			break;
		// TYPE_OTHER and every unlisted type, such as custom labels, share the generic icon.
		case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
		default:
			resId = R.drawable.ico_contact_other;
			break;
		}
		// The icon is made visible because another adapter may have hidden it.
		view.setVisibility(View.VISIBLE);
		view.setImageResource(resId);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		ViewHolder holder = (ViewHolder) view.getTag();
		setContactTypeIcon(holder.icon, cursor.getInt(cursor
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
		holder.firstLine
				.setText(cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
		// Contacts use only two text lines, so the extra first-line view is hidden.
		holder.firstLineExtra.setVisibility(View.GONE);
		holder.secondLine
				.setText(cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
	}

	@Override
	public PhoneNumber toItem(Cursor cursor) {
		// Conversion uses the contact-specific mapping of numberFilter.
		return numberFilter.toContact(cursor);
	}
}

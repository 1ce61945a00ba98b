/*
 * Base adapter for import sources. It inflates contact_item rows, caches their views in a
 * ViewHolder tag, and draws each row's check box from the activity's selectedItems positions.
 * Subclasses call super.bindView first, then fill the holder, and provide toItem, which the import
 * tasks use to turn cursor rows into PhoneNumber entries.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.b.CursorRecordMapper;
import com.pelsavio.tmmssuite.antispam.data.DefaultCursorRecordMapper;
import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

abstract class ImportListAdapter extends ResourceCursorAdapter {

	final BWListImportActivity activity;

	/**
	 * Shared by the subclasses to convert cursor rows into PhoneNumber objects.
	 */
	protected CursorRecordMapper numberFilter = new DefaultCursorRecordMapper();

	public ImportListAdapter(BWListImportActivity activity) {
		// Built with the application context from ServiceLocator rather than the activity, and
		// with no cursor at first.
		super((Context) ServiceLocator.get(AppKeys.CONTEXT),
				R.layout.contact_item, null, 0);
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// The holder is created on the first bind of each view and reused afterwards; subclasses
		// read it from the tag, so they must call this method first.
		if (holder == null) {
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.firstLine = (TextView) view.findViewById(R.id.first_line);
			holder.firstLineExtra = (TextView) view
					.findViewById(R.id.first_line_extra);
			holder.secondLine = (TextView) view.findViewById(R.id.second_line);
			holder.checkMark = (ImageView) view.findViewById(R.id.check_mark);
			view.setTag(holder);
		}
		// Selection is stored as cursor positions, so it is only valid for the current cursor.
		if (activity.selectedItems.contains(cursor.getPosition())) {
			holder.checkMark
					.setBackgroundResource(R.drawable.btn_check_box_selected);
		} else {
			holder.checkMark
					.setBackgroundResource(R.drawable.btn_check_box);
		}
	}

	/**
	 * Converts the row at the cursor's current position; callers must place the cursor first.
	 */
	public abstract PhoneNumber toItem(Cursor cursor);
}

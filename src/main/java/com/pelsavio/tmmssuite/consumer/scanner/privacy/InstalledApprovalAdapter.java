package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * Rows of the installed apps (name and version). A tap or long tap selects or unselects the row.
 */
class InstalledApprovalAdapter extends SimpleAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	final PrivacyAddInstalledApprovalActivity activity;

	InstalledApprovalAdapter(PrivacyAddInstalledApprovalActivity activity, Context context,
			List items, int layout, String[] from, int[] to) {
		super(context, items, layout, from, to);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		boolean selected = activity.selectedItems.contains(position);
		view.setBackgroundResource(selected ? android.R.color.holo_blue_light : 0);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectionActionModeCallback.toggle(activity, position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		SelectionActionModeCallback.toggle(activity, position);
		return true;
	}
}

package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Rows of the update log: the result text and the time of the update.
 */
class UpdateLogAdapter extends ArrayAdapter<BaseLogActivity.LogItem> {
	private final BaseLogActivity activity;
	private final int resource;

	UpdateLogAdapter(Context context, BaseLogActivity activity, int resource, List<BaseLogActivity.LogItem> items) {
		super(context, resource, items);
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		BaseLogActivity.LogItem item = getItem(position);
		((TextView) view.findViewById(R.id.tv_item_name)).setText(item.result);
		((TextView) view.findViewById(R.id.tv_item_info)).setText(activity.formatTime(item.time));
		return view;
	}
}

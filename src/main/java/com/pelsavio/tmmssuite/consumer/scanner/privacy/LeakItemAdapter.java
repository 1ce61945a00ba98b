package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.List;

/**
 * One row per leaked kind of data, named from R.array.privacy_leak_items by the position of its
 * bit.
 */
class LeakItemAdapter extends BaseAdapter {
	private final Context context;
	private final List<Integer> leakItems;
	private final String[] leakNames;

	LeakItemAdapter(Context context, List<Integer> leakItems, PrivacyAppDetailActivity activity) {
		this.context = context;
		this.leakItems = leakItems;
		this.leakNames = context.getResources().getStringArray(R.array.privacy_leak_items);
	}

	@Override
	public int getCount() {
		return leakItems.size();
	}

	@Override
	public Object getItem(int position) {
		return leakItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.privacy_scan_normal_item, parent, false);
		}
		int bit = leakItems.get(position);
		((TextView) view.findViewById(R.id.tv_detail_subitem_desc))
				.setText(bit < leakNames.length ? leakNames[bit] : "");
		return view;
	}
}

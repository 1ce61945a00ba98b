package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.List;

/**
 * Privacy section of the detail screen: one row per leaked kind of data, named from
 * R.array.privacy_leak_items by the position of its bit.
 */
public class PrivacyListAdapter extends RowAdapter<Integer> {
	private final String[] leakNames;

	PrivacyListAdapter(Context context, List<Integer> leakItems, ScanDetailActivity activity) {
		this(context, leakItems);
	}

	protected PrivacyListAdapter(Context context, List<Integer> leakItems) {
		super(context, leakItems, R.layout.privacy_scan_normal_item);
		this.leakNames = context.getResources().getStringArray(R.array.privacy_leak_items);
	}

	@Override
	protected void bind(View view, Integer bit) {
		((TextView) view.findViewById(R.id.tv_detail_subitem_desc))
				.setText(bit < leakNames.length ? leakNames[bit] : "");
	}
}

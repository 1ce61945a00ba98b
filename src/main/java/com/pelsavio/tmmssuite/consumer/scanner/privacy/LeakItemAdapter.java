package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.Context;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.PrivacyListAdapter;

import java.util.List;

/**
 * The privacy scanner's detail list: the rows of the scan detail screen's privacy section, one per
 * leaked kind of data.
 */
class LeakItemAdapter extends PrivacyListAdapter {

	LeakItemAdapter(Context context, List<Integer> leakItems, PrivacyAppDetailActivity activity) {
		super(context, leakItems);
	}
}

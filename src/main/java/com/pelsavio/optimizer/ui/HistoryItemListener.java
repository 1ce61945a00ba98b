/*
 * Keeps one history item in step with a changing value. Each new value becomes the item's count,
 * and the fragment's adapter is notified so the list redraws with it.
 */
package com.pelsavio.optimizer.ui;

import com.pelsavio.optimizer.ui.util.OptimizeItem;
import com.pelsavio.optimizer.ui.util.ValueListener;

class HistoryItemListener implements ValueListener {

	final HistoryFragment fragment;
	final OptimizeItem dataSource;
	
	HistoryItemListener(HistoryFragment fragment, OptimizeItem dataSource) {
		this.fragment = fragment;
		this.dataSource = dataSource;
	}
	
	@Override
	public void onValueChanged(int value) {
		dataSource.setCount(value);
        fragment.historyAdapter.notifyDataSetChanged();
	}

}

/*
 * Click handler that only forwards the click to the history fragment's rescan method.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

final class HistoryRescanClickListener implements View.OnClickListener {

	final HistoryFragment fragment;
	
	HistoryRescanClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.rescan();
	}

}

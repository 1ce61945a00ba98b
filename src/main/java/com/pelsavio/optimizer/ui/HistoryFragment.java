package com.pelsavio.optimizer.ui;

import android.os.Bundle;

/**
 * History tab of the optimizer (tab index 2). OptimizerMainEntry only names it for tracking; it
 * is not one of the pager's pages.
 */
public class HistoryFragment extends OptimizerBaseFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.tabIndex = 2;
	}

	/**
	 * Nothing to scan.
	 */
	@Override
	public void startScan() {
		setStatus(ScanState.FINISHED_SCAN);
	}
}

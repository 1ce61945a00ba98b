package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.scanner.ScanSummaryHistoryActivity;

/**
 * Opens the threat scan history.
 */
class ScanHistoryClickListener implements View.OnClickListener {
	final HistoryFragment fragment;

	ScanHistoryClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ScanSummaryHistoryActivity.class);
		intent.putExtra("scan_summary_risk_type", 1);
		fragment.startActivity(intent);
	}
}

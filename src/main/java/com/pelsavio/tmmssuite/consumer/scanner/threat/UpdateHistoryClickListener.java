package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.view.View;

/**
 * Opens the pattern update log.
 */
class UpdateHistoryClickListener implements View.OnClickListener {
	final HistoryFragment fragment;

	UpdateHistoryClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), UpdateLog.class));
	}
}

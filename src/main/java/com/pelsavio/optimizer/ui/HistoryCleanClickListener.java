/*
 * Click handler for the history clean button: it starts the fragment's clean, then records a
 * button-click analytics event named HistoryCleanUp with the current entry source.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.EntrySource;

final class HistoryCleanClickListener implements View.OnClickListener {

	final HistoryFragment fragment;

	HistoryCleanClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startClean();
		AnalyticsTracker.trackEvent(fragment.getActivity(),
				AnalyticsTracker.TYPE_BUTTON_CLICK,
				EntrySource.getSourceName(), "HistoryCleanUp", 1);
	}
}

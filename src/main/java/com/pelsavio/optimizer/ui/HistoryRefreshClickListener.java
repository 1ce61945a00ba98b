/*
 * Click handler that refreshes the history fragment and then asks AdUtils to show an interstitial
 * ad for its activity.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

final class HistoryRefreshClickListener implements View.OnClickListener {
	final HistoryFragment fragment;

	HistoryRefreshClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refresh();
		AdUtils.showInterstitial(fragment.getActivity());
	}
}

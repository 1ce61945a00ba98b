/*
 * Moves the battery screen to RESCAN, updating the views before recording the state, and then asks
 * AdUtils to show an interstitial on the fragment's activity.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class RescanClickListener implements View.OnClickListener {

	final BatteryFragment fragment;
	
	RescanClickListener(BatteryFragment fragment) {
		this.fragment =fragment;
	}
	
	public void onClick(View arg0) {
    	BatteryFragment.updateScanStateViews(fragment, ScanState.RESCAN);
        fragment.setScanState(ScanState.RESCAN);
        AdUtils.showInterstitial(fragment.getActivity());
    }
}

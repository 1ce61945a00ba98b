/*
 * Click handler that calls updateState and then setStatus with RESCAN, then asks AdUtils to show
 * an interstitial ad.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

final class MemoryRescanClickListener implements View.OnClickListener {

    final MemoryFragment fragment;
    
    MemoryRescanClickListener(MemoryFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(View v) {
        fragment.updateState(ScanState.RESCAN);
        fragment.setStatus(ScanState.RESCAN);
        AdUtils.showInterstitial(fragment.getActivity());
	}

}

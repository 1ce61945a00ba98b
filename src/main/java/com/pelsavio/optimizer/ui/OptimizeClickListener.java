/*
 * Starts a battery optimize pass on the first click and marks the screen UN_OPTIMIZEABLE on later
 * ones, logging a BatteryOptimize click either way.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.EntrySource;

class OptimizeClickListener implements View.OnClickListener {

	final BatteryFragment fragment;
	
	OptimizeClickListener(BatteryFragment fragment) {
		this.fragment =fragment;
	}

	public void onClick(View arg0) {
        // For example, the first click sees 0, runs the clean and sets 1; a second click sees 1
        // and only changes the state.
        if (fragment.optimizeCount >= 1) {
        	fragment.setScanState(ScanState.UN_OPTIMIZEABLE);
            BatteryFragment.updateScanStateViews(fragment, ScanState.UN_OPTIMIZEABLE);
        } else {
            fragment.optimizeCount ++;
            fragment.setScanState(ScanState.CLEANNING);
            BatteryFragment.updateScanStateViews(fragment, ScanState.CLEANNING);
            // The flags are reset before the thread starts, because the thread sets scanFinished
            // when it is done and a reset after start could erase it.
            fragment.scanFinished = false;
            fragment.cleanFinished = false;
            new ProcessCleanThread(fragment, fragment.context).start();
            
            fragment.valueAnimation.setListener(fragment.animationListener);
        }

        AnalyticsTracker.trackEvent(fragment.getActivity(), AnalyticsTracker.TYPE_BUTTON_CLICK, EntrySource.getSourceName(), "BatteryOptimize", 1);
    }
}

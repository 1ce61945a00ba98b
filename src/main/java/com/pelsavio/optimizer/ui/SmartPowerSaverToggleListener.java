/*
 * Stores the smart power saver toggle through the OptimizerManager singleton. Turning it on also
 * starts the battery monitor and logs a SmartPowerSaver button-click event.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

import com.pelsavio.optimizer.core.OptimizerManager;
import com.pelsavio.optimizer.widget.OnTabStateChangeListener;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.EntrySource;

class SmartPowerSaverToggleListener implements OnTabStateChangeListener {

	final BatteryFragment fragment;
	
	SmartPowerSaverToggleListener(BatteryFragment fragment) {
		this.fragment =fragment;
	}
	
	@Override
	public void onTabStateChanged(View v, boolean enabled) {
        // The setting is stored for both states. Switching off does not stop the battery monitor
        // in this listener.
        OptimizerManager.getInstance(fragment.context).setAutoSaverEnabled(enabled);

        if (enabled) {
            OptimizerManager.getInstance(fragment.context).startBatteryMonitor();
            AnalyticsTracker.trackEvent(fragment.getActivity(), AnalyticsTracker.TYPE_BUTTON_CLICK,
                   EntrySource.getSourceName(), "SmartPowerSaver", 1);
        }
    }

}

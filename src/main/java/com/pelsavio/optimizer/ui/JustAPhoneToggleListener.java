/*
 * Turns Just A Phone on or off from the tab toggle through ProcessCleanHelper, passing the
 * fragment's context and handler.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.optimizer.task.ProcessCleanHelper;
import com.pelsavio.optimizer.widget.OnTabStateChangeListener;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.EntrySource;

class JustAPhoneToggleListener implements OnTabStateChangeListener {

	final BatteryFragment fragment;
	
	JustAPhoneToggleListener(BatteryFragment fragment) {
		this.fragment =fragment;
	}
	
	@Override
	public void onTabStateChanged(View v, boolean enabled) {
		if (enabled) {
			// While the alert preference is true, switching on only calls showJafDialog and
			// enables nothing here. Once it is false, the click is logged and the feature is
			// enabled at once.
			if (PreferenceStore.isShowTurnOnJafAlert()) {
				fragment.showJafDialog();
			} else {
				AnalyticsTracker.trackEvent(fragment.getActivity(), AnalyticsTracker.TYPE_BUTTON_CLICK, 
						EntrySource.getSourceName(), "JustAPhone", 1);
				ProcessCleanHelper.enableJustAPhone(fragment.context, fragment.handler);
			}			
		} else {
			// Switching off has no confirmation step and logs no event.
			ProcessCleanHelper.disableJustAPhone(fragment.context, fragment.handler);			
		}
	}

}

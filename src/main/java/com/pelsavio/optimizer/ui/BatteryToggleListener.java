/*
 * Stores the toggle's new state as the low battery alert preference on each tab state change. The
 * fragment is held but not consulted.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.optimizer.widget.OnTabStateChangeListener;

class BatteryToggleListener implements OnTabStateChangeListener {

	final BatteryFragment fragment;
	
	BatteryToggleListener(BatteryFragment fragment) {
		this.fragment =fragment;
	}
	
	@Override
	public void onTabStateChanged(View v, boolean enabled) {
		PreferenceStore.setLowBatteryAlertEnabled(enabled);
	}

}

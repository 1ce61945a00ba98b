/*
 * Sends status changes to the fragment's handler as code 5, where the boxed flag sets
 * batterySwitch. The switch is then updated on the handler's thread, whatever thread reports the
 * change.
 */
package com.pelsavio.optimizer.ui;

import com.pelsavio.optimizer.feature.status.callback.BatteryStatusObserver;

class BatteryStatusListener implements BatteryStatusObserver {

	final BatteryFragment fragment;
	
	BatteryStatusListener(BatteryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onStatusChanged(boolean enabled) {
		// 5: update switch status
		fragment.handler.sendMessage(fragment.handler.obtainMessage(5, enabled));
	}

}

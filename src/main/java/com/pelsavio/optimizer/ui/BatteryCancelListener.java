/*
 * When the battery fragment's dialog is cancelled, sets batterySwitch to disabled, so dismissing
 * the prompt leaves the switch off.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class BatteryCancelListener implements DialogInterface.OnCancelListener {

	final BatteryFragment fragment; 
	
	BatteryCancelListener(BatteryFragment fragment) {
		this.fragment = fragment; 
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.batterySwitch.setEnable(false);
	}

}

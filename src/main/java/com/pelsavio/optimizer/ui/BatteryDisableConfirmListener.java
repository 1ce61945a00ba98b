/*
 * Dialog button handler that sets the fragment's batterySwitch to disabled, dismisses the dialog
 * and stores the alert preference taken from the dialog's checkbox.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.pelsavio.optimizer.storage.PreferenceStore;

class BatteryDisableConfirmListener implements DialogInterface.OnClickListener {

	final BatteryFragment fragment; 
	final CheckBox checkBox;
	
	BatteryDisableConfirmListener(BatteryFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.batterySwitch.setEnable(false);
		dialog.dismiss();
		
		// The stored flag is the inverse of the checkbox: checked stores false, and unchecked
		// stores true.
		PreferenceStore.setShowTurnOnJafAlert(!checkBox.isChecked());
	}

}

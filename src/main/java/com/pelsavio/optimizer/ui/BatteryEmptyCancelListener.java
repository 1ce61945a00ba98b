/*
 * Cancel handler with an empty body. Cancelling the dialog changes no fragment state, although the
 * fragment is kept in a field.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class BatteryEmptyCancelListener implements DialogInterface.OnCancelListener {

	final BatteryFragment fragment; 
	
	BatteryEmptyCancelListener(BatteryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}

}

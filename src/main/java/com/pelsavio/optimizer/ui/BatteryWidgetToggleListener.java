/*
 * Watches the widget's progress. When it reports informed while the fragment is CLEANNING, it sets
 * cleanFinished and sends code 1, which completes the clean only if the clean thread has also set
 * scanFinished. The circle value is ignored.
 */
package com.pelsavio.optimizer.ui;

import com.pelsavio.optimizer.widget.ProgressStateListener;

class BatteryWidgetToggleListener implements ProgressStateListener {

	final BatteryFragment fragment;
	
	BatteryWidgetToggleListener(BatteryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(boolean informed, int circle) {
			if (informed && fragment.getScanState() == ScanState.CLEANNING) {
				fragment.cleanFinished = true;
				// 1: finish clean
				fragment.handler.obtainMessage(1).sendToTarget();
			}
	}

}

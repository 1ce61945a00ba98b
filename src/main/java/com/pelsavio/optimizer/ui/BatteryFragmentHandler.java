/*
 * Applies queued battery-screen updates to BatteryFragment on the handler's thread. The battery
 * callbacks, the listeners and the clean thread send the messages. Each what code selects one
 * update, and obj is cast to the type that code carries.
 */
package com.pelsavio.optimizer.ui;

import android.os.Handler;
import android.os.Message;

import com.pelsavio.optimizer.batterystatus.business.BatteryEvent;
import com.pelsavio.optimizer.batterystatus.business.BatteryStatus;
import com.pelsavio.optimizer.ui.util.PhoneFeatureStrings;

import java.lang.ref.WeakReference;

class BatteryFragmentHandler  extends Handler {
	/**
	 * Held weakly, so a queued message does not keep a discarded fragment alive; once the
	 * reference is cleared, messages are dropped.
	 */
	private final WeakReference fragmentRef;
	
	public BatteryFragmentHandler(BatteryFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}
	
	public void handleMessage(Message msg) {
		BatteryFragment fragment = (BatteryFragment)fragmentRef.get();
		// Messages for a fragment that is not added to an activity are dropped as well.
		if (fragment == null || !fragment.isAdded()) {
			return;
		}
		switch(msg.what) {
		case 1: // finish clean
	        // Both flags are needed. The clean thread sets scanFinished and the widget listener
	        // sets cleanFinished, and each then sends code 1, so whichever arrives second moves
	        // the state to FINISHED_CLEAN.
	        if (fragment.cleanFinished && fragment.scanFinished) {
	        	fragment.setScanState(ScanState.FINISHED_CLEAN);
	        	BatteryFragment.updateScanStateViews(fragment, ScanState.FINISHED_CLEAN);
	        }
	        break;
		case 2: // battery status
			BatteryFragment.updateBatteryStatus(fragment, (BatteryStatus)msg.obj);
			break;
		case 3: // battery time
			BatteryEvent evt = (BatteryEvent)msg.obj;
			fragment.updateBatteryTime(evt.getTime());
			break;
		case 4: // charge time
			BatteryFragment.updateChargeTime(fragment, (Long)msg.obj);
			break;
		case 5: // switch status
			// A null payload leaves the switch as it is.
			if (msg.obj != null) {
				boolean enabled = ((Boolean)msg.obj).booleanValue();
				fragment.batterySwitch.setEnable(enabled);
			}
			break;
		// Codes 1001 and 1003 retitle the tabs with the free or pro strings; 1002 and 1004 both
		// only refresh the UI.
		case 1001:
			BatteryFragment.updateTabTitles(fragment, PhoneFeatureStrings.getInstance(fragment.context).getFreeStrings());
			break;
		case 1002:
			fragment.refreshUi();
			break;
		case 1003:
			BatteryFragment.updateTabTitles(fragment, PhoneFeatureStrings.getInstance(fragment.context).getProStrings());
			break;
		case 1004:
			fragment.refreshUi();
			break;
		}
	}
}

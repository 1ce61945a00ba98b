/*
 * Passes battery updates to the fragment's handler. Each callback wraps its argument in a Message
 * whose what code names the update, so the handler applies the change on its own thread rather
 * than on the caller's. Codes 2, 3 and 4 match cases in BatteryFragmentHandler.
 */
package com.pelsavio.optimizer.ui;

import android.os.Message;

import com.pelsavio.optimizer.batterystatus.business.BatteryChangeListener;
import com.pelsavio.optimizer.batterystatus.business.BatteryEvent;
import com.pelsavio.optimizer.batterystatus.business.BatteryStatus;

public class BatteryFragmentCallback implements BatteryChangeListener {
	final BatteryFragment fragment;
	
	public BatteryFragmentCallback(BatteryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChargeTimeChanged(long time) {
		// 4: update charge time
		Message msg = Message.obtain(null, 4, (Long)time);
	    // sendMessage sets the handler as the target, so the null target from Message.obtain is
	    // fine. The long is boxed to Long because obj holds objects; the handler casts it back.
	    fragment.handler.sendMessage(msg);
	}

	@Override
	public void onBatteryTimeChanged(BatteryEvent batteryEvent) {
		// 3: update battery time
		Message msg = Message.obtain(null, 3, batteryEvent);
	    fragment.handler.sendMessage(msg);
	}

	@Override
	public void onBatteryStatusChanged(BatteryStatus batteryStatus) {
		// 2: update battery status
		Message msg = Message.obtain(null, 2, batteryStatus);
	    fragment.handler.sendMessage(msg);
	}

}

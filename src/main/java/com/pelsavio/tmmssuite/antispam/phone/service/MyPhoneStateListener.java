/*
 * Forwards each call-state change to the supplied Action, passing the state and incoming number in
 * a new DataMap under the two public keys.
 */
package com.pelsavio.tmmssuite.antispam.phone.service;

import android.telephony.PhoneStateListener;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Log;

public class MyPhoneStateListener extends PhoneStateListener {
	private Action mAction;
	public static final DataKey KeyCallState = new DataKey("KeyCallState");
	public static final DataKey KeyIncomingNumber = new DataKey(
			"KeyIncomingNumber");

	public MyPhoneStateListener(Action action) {
		Log.d("MyPhoneStateListener()\n");
		mAction = action;

	}

	public void onCallStateChanged(int state, String incomingNumber) {

		// A null number becomes empty, so the action always finds a string under
		// KeyIncomingNumber.
		if (incomingNumber == null) {
			incomingNumber = "";
		}

		DataMap map = new DataMap();
		map.set(KeyCallState, Integer.valueOf(state));
		map.set(KeyIncomingNumber, incomingNumber);

		mAction.setData(map);

		mAction.perform();

		// The keys are removed and the data detached once perform returns, so the action must read
		// them inside perform.
		map.del(KeyCallState);
		map.del(KeyIncomingNumber);

		mAction.detachData();

	}
}

/*
 * Forwards each phone call-state change to a BaseTask. It packs the state and number into a fresh
 * DataMap, hands the map to the task and runs it, then removes both keys and calls finish.
 */
package com.pelsavio.tmmssuite.antispam.call;

import android.telephony.PhoneStateListener;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;

public class CallStateListener extends PhoneStateListener {

    public static final ConfigKey keyCallState = new ConfigKey("KeyCallState");
    public static final ConfigKey keyIncomingNumber = new ConfigKey("KeyIncomingNumber");

    private BaseTask listener;

    public CallStateListener(BaseTask listener) {
        Logger.debug("MyPhoneStateListener()\n");
        this.listener = listener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        // A null number becomes "" so the task always finds a String under keyIncomingNumber.
        if (incomingNumber == null) {
            incomingNumber = "";
        }

        DataMap data = new DataMap();
        data.set(keyCallState, Integer.valueOf(state));
        data.set(keyIncomingNumber, incomingNumber);
        this.listener.setDataMap(data);
        this.listener.execute();
        // Both keys are removed after execute returns and before finish.
        data.del(keyCallState);
        data.del(keyIncomingNumber);
        this.listener.finish();
    }
}

package com.pelsavio.tmmssuite.antispam.phone.call;

import com.pelsavio.tmmssuite.antispam.call.CallController;

/**
 * CallCheckThread for a silenced call. number receives the cached name of the removed call-log
 * entry, the same value as contactName.
 */
public class PhoneCallThread extends CallCheckThread {
    public volatile String number;

    public PhoneCallThread(CallController controller, String phoneNumber) {
        super(controller, phoneNumber);
    }

    @Override
    protected void onRemoved(String name) {
        super.onRemoved(name);
        number = name;
    }
}

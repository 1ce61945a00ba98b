package com.pelsavio.tmmssuite.antispam.phone.call;

import com.pelsavio.tmmssuite.antispam.call.CallController;
import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * Removes the call-log entry of a blocked call once the phone has written it. The entry appears
 * only after the call ends, so the removal is retried every RETRY_DELAY ms, up to RETRY_COUNT
 * times. contactName receives the cached name of the removed entry ("" if it had none).
 */
public class CallCheckThread extends Thread {
    static final int RETRY_COUNT = 10;
    static final long RETRY_DELAY = 1000;
    // call-log entries dated up to this long before the thread was made still count as this call
    static final long TIME_MARGIN = 60 * 1000;

    protected final CallController controller;
    protected final String phoneNumber;
    protected final long since;
    public volatile String contactName;

    public CallCheckThread(CallController controller, String phoneNumber) {
        this.controller = controller;
        this.phoneNumber = phoneNumber;
        this.since = System.currentTimeMillis() - TIME_MARGIN;
    }

    /** Called with the cached name once the entry is removed. */
    protected void onRemoved(String name) {
        contactName = name;
    }

    @Override
    public void run() {
        if (controller == null || phoneNumber == null) {
            return;
        }
        // The call log stores numbers that are compared without '-' and '+'.
        String number = phoneNumber.replaceAll("[\\-\\+]", "");
        for (int i = 0; i < RETRY_COUNT; i++) {
            try {
                Thread.sleep(RETRY_DELAY);
            } catch (InterruptedException e) {
                return;
            }
            StringBuffer name = new StringBuffer();
            try {
                if (controller.removeCallLog(number, since, name)) {
                    onRemoved(name.toString());
                    return;
                }
            } catch (Exception e) {
                Logger.error("remove call log failed: " + e);
                return;
            }
        }
    }
}

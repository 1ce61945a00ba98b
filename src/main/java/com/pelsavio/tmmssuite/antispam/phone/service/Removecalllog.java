package com.pelsavio.tmmssuite.antispam.phone.service;

import com.pelsavio.tmmssuite.core.sys.Log;

/**
 * Removes the call-log entry of a blocked call once the phone has written it, retrying every
 * second up to ten times. userName receives the cached name of the removed entry.
 */
public class Removecalllog extends Thread {
    private final CallOper callOper;
    private final String phoneNum;
    private final long since;
    public volatile String userName;

    public Removecalllog(CallOper callOper, String phoneNum) {
        this.callOper = callOper;
        this.phoneNum = phoneNum;
        // entries dated up to a minute before the block still belong to this call
        this.since = System.currentTimeMillis() - 60 * 1000;
    }

    @Override
    public void run() {
        if (callOper == null || phoneNum == null) {
            return;
        }
        String number = phoneNum.replaceAll("[\\-\\+]", "");
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            StringBuffer name = new StringBuffer();
            if (callOper.RemoveCallLog(number, since, name)) {
                userName = name.toString();
                return;
            }
        }
        Log.d("no call log removed for " + phoneNum);
    }
}

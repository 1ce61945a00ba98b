/*
 * Watches the phone's service state. When the state differs from the static
 * MainService.lastStatus, it stores the new state and schedules the service's initTask on
 * mainHandler ten seconds later.
 */
package com.pelsavio.tmmssuite.consumer;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.pelsavio.tmmssuite.core.sys.Logger;

class ServiceStateListener extends PhoneStateListener {
    final MainService service;

    ServiceStateListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        int currentStatus = serviceState.getState();
        Logger.info("Phone state changed. Service state:" + currentStatus);
        // A state equal to the stored one is ignored. Because any pending initTask is removed
        // first, a burst of changes leads to a single run ten seconds after the last change.
        if (currentStatus != MainService.lastStatus) {
            MainService.lastStatus = currentStatus;
            Logger.info("Trigger SIM watch after 10 secs.");
            // delay 10s
            service.mainHandler.removeCallbacks(service.initTask);
            service.mainHandler.postDelayed(service.initTask, 10000);
        }
    }
}

/*
 * Waits for the CALL_PHONE permission before anti-spam setup. Each run either posts an
 * AntiSpamSetupTask through ServiceLocator once the permission is granted, or queues itself again
 * on the service's delayHandler five seconds later.
 */
package com.pelsavio.tmmssuite.consumer;

import android.Manifest;

import com.pelsavio.tmmssuite.consumer.antispam.setup.AntiSpamSetupTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class AntiSpamCallTask implements Runnable {
    final MainService service;

    AntiSpamCallTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (PermissionHelper.isGranted(service.getApplicationContext(), Manifest.permission.CALL_PHONE)) {
            ServiceLocator.post(new AntiSpamSetupTask());
        } else {
            service.delayHandler.postDelayed(this, 5000);
        }
    }
}

/*
 * Runs the product update check with the context last stored on the receiver, and does so only
 * when AntiSpamConfig reports mode 1.
 */
package com.pelsavio.tmmssuite.alarmcheck;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.updateproduct.UpdateProductService;

class UpdateCheckRunnable implements Runnable {
    final AlarmBroadcastReceiver receiver;
    
    UpdateCheckRunnable(AlarmBroadcastReceiver receiver) {
        this.receiver = receiver;
    }
    
    @Override
    public void run() {
        // check PRODUCT update
        if (AntiSpamConfig.getMode() == 1) {
            UpdateProductService.checkProductUpdate(receiver.context);
        }
    }
}

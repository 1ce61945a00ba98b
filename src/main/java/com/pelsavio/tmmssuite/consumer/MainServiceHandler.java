/*
 * Handler that turns message code 100 into a refresh of the permission notification for the
 * MainService it was built with; every other code is ignored.
 */
package com.pelsavio.tmmssuite.consumer;

import android.os.Handler;
import android.os.Message;

import com.pelsavio.tmmssuite.consumer.scanstats.PermissionNotifier;

import java.lang.ref.WeakReference;

class MainServiceHandler extends Handler {
    /**
     * Weak so that queued messages do not keep the service alive; once the service is collected,
     * incoming messages are dropped.
     */
    private WeakReference serviceRef;

    public MainServiceHandler(MainService service) {
        serviceRef = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message message) {
        final MainService service = (MainService) serviceRef.get();

        if (service != null) {
            switch (message.what) {
                case 100:
                    PermissionNotifier.updatePermissionNotification(service);
                    break;
                default:
                    break;
            }
        }
    }
}

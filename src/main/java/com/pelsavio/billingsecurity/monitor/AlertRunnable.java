/*
 * Builds the Bundle for the billing alert screen from the monitor's static network status and
 * current result, then starts BillingAlertActivity with it. It reads those statics when it runs,
 * not when it is posted, so a delayed post sees whatever was stored in the meantime.
 */
package com.pelsavio.billingsecurity.monitor;

import android.content.Intent;
import android.os.Bundle;

import com.pelsavio.billingsecurity.ui.BillingAlertActivity;

/**
 * The runnable that to launch the billing security alert activiity.
 *
 */
class AlertRunnable implements Runnable {
    final BillingMonitor monitor;

    AlertRunnable(BillingMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Launches the billing security alert activiity.
     */
    @Override
    public void run() {
        // With neither value set there is nothing to show, so no activity starts.
        if (BillingMonitor.networkStatus == null && BillingMonitor.currentResult == null) {
            return;
        }

        Intent intent = new Intent(monitor.context, BillingAlertActivity.class);
        intent.setAction("com.pelsavio.tmmssuite.action.BillingSecurity_scan_completed");
        Bundle data = new Bundle();

        if (BillingMonitor.networkStatus != null) {
            data.putBoolean("key_net_connected", BillingMonitor.networkStatus.isConnected);
            data.putBoolean("key_result_safe", BillingMonitor.networkStatus.isSafe);
            data.putBoolean("key_is_wifi", BillingMonitor.networkStatus.isWiFi);
            data.putString("key_connection_name", BillingMonitor.networkStatus.wirelessName);
        }

        if (BillingMonitor.currentResult != null) {
            data.putString("key_pkg_name", BillingMonitor.currentResult.pkgName);
            // An isOri of -1 marks a fake app. Any other value, such as 0 or 1, gives false.
            data.putBoolean("key_is_fake_app", 
                    BillingMonitor.currentResult.isOri == -1);
            data.putString("key_ori_url", BillingMonitor.currentResult.oriUrl);
            data.putString("key_ori_label", BillingMonitor.currentResult.oriLabel);
        }

        intent.putExtra("key_result_content", data);
        // Android needs this flag to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        monitor.context.startActivity(intent);
    }

}

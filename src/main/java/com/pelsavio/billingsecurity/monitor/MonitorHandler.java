/*
 * Receives every message sent to the billing monitor's handler and turns each code into a call on
 * the monitor: 0 for a foreground change, 1 to start a network check, 2 and 4 to re-evaluate or
 * show an alert, 100 for a billing check result and 101 for a network result. It is a Handler
 * built without a looper argument, so it runs on the looper of the thread that created the
 * monitor, and results posted from executor threads are processed there one by one. Messages 100
 * and 101 carry Bundles filled by the two check tasks' sendResult methods, and the handler
 * rebuilds result objects from them into the monitor's static fields.
 */
package com.pelsavio.billingsecurity.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelsavio.billingsecurity.check.BillingApp;
import com.pelsavio.billingsecurity.check.BillingResult;
import com.pelsavio.billingsecurity.check.NetworkStatus;
import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * The handler that handles the messages of the billing monitor.
 *
 */
class MonitorHandler extends Handler {
    final BillingMonitor monitor;

    MonitorHandler(BillingMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Handles messages.
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle data;
        boolean isConnected;
        boolean isSafe;
        boolean isWiFi;
        // A 100 message without key_success also reads as false, since Bundle.getBoolean defaults
        // to false.
        boolean success = false;
        String pkgName;
        NetworkStatus networkStatus;
        BillingResult result;
        BillingApp app;
        
        if (msg == null) {
            return;
        }
        
        switch(msg.what) {
            /** Foreground package changed */
            case 0:
                data = msg.getData();
                if (data != null) {
                    pkgName = data.getString("key_pkg_name");
                    if(!TextUtils.isEmpty(pkgName)) {
                        monitor.onPackageChanged(pkgName);
                    }
                }
                break;
            /** Request a network check */
            case 1:
                monitor.checkNetwork();
                break;
            /** Re-evaluate the current result of the pending package */
            case 2:
                // Acts only when both results exist and the current result still belongs to the
                // package waiting for it.
                if (BillingMonitor.currentResult != null && BillingMonitor.networkStatus != null
                        && BillingMonitor.currentResult.pkgName.equals(monitor.pendingPkg)) {
                    // Good-to-go needs a genuine app and a network that is either offline or safe.
                    // For example, isOri 0 on a connected but unsafe network falls through to the
                    // alert.
                    if (BillingMonitor.currentResult.isOri != -1
                            && (!BillingMonitor.networkStatus.isConnected
                            || BillingMonitor.networkStatus.isSafe)) {
                        Toast.makeText(monitor.context, monitor.context.getString(R.string.billing_good_to_go),
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    monitor.scheduleAlert(0);
                }
                break;
            /** Message from NetworkCheckRunnable */
            case 101:
                data = msg.getData();
                if (data != null) {
                    networkStatus = new NetworkStatus();

                    // Missing keys read as false.
                    isConnected = data.getBoolean("key_isConnected");
                    isWiFi = data.getBoolean("key_isWiFi");
                    isSafe = data.getBoolean("key_isSafe");

                    networkStatus.isConnected = isConnected;
                    networkStatus.isWiFi = isWiFi;
                    networkStatus.isSafe = isSafe;
                    networkStatus.wirelessName = data.getString("key_WirelessName");

                    BillingMonitor.networkStatus = networkStatus;
                    
                    // Goes on only while the pending package is still the one in the foreground.
                    // Otherwise the new status is stored and nothing else happens.
                    if (monitor.lastPkg == null || monitor.pendingPkg == null
                            || !monitor.pendingPkg.equals(monitor.lastPkg)) {
                        return;
                    }
                    
                    if (BillingMonitor.currentResult != null) {
                        monitor.onBillingResult(BillingMonitor.currentResult);
                    } else {
                        // With no billing result yet, the package goes through the full change
                        // path again, which may start a scan now that the network status is known.
                        monitor.onPackageChanged(monitor.pendingPkg);
                    }
                }
                break;
            /** Message from AsyncBillingCheck */
            case 100:
                data = msg.getData();
                if (data != null) {
                    pkgName = data.getString("key_pkg_name");
                    success = data.getBoolean("key_success");

                    if (success) {
                        result = new BillingResult();
                        result.pkgName = pkgName;
                        result.billingFlag = data.getInt("key_category");

                        app = new BillingApp();
                        app.packageName = pkgName;

                        // Original-app fields are only present for billing apps, which matches
                        // what CheckTask sends.
                        if (result.billingFlag == 1) {
                            result.isOri = data.getInt("key_isOri");
                            result.oriUrl = data.getString("key_oriurl");
                            result.oriLabel = data.getString("key_orilabel");

                            app.isBilling = 1;

                            // the result belongs to the package waiting for it
                            if (monitor.pendingPkg.equals(pkgName)) {
                                BillingMonitor.currentResult = result;
                                monitor.onBillingResult(result);
                            }
                        } else {
                            app.isBilling = 0;
                        }

                        // Every successful check is recorded and cached, billing or not, so
                        // onPackageChanged skips later visits to a recorded non-billing app.
                        monitor.saveRecord(app);
                        monitor.cacheResult(result);
                    } else {
                        // check failed, but the pending package is recorded as billing
                        if (monitor.pendingPkg.equals(pkgName) && monitor.isBilling(monitor.pendingPkg)) {
                            // A null result tells onBillingResult that the check failed. It then
                            // alerts at once if the network is connected or safe.
                            monitor.onBillingResult(null);
                        }
                    }
                }
                break;
            /** Show the alert right away */
            case 4:
                // ServiceCallback sends this to show the alert again without delay when the user
                // comes back to the alerted package.
                monitor.scheduleAlert(0);
                break;
            default:
                break;
        }
    }
}

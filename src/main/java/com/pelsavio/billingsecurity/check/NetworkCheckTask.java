package com.pelsavio.billingsecurity.check;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.billingsecurity.monitor2.NetworkSafetyUtils;

/**
 * The NetworkCheckTask does the real work but doesn't know how
 * the operation result is going to be handled.
 *
 */
public class NetworkCheckTask {
    protected Context context;
    protected Handler handler;
    protected boolean stopped;

    public NetworkCheckTask() {
        stopped = false;
    }

    /**
     * Detect the network environment and send out the result.
     */
    public void check() {
        // Without init the context is null and no result is sent.
        if (context != null) {
            NetworkStatus networkStatus = new NetworkStatus();

            // check if connected to Internet
            if (!NetworkSafetyUtils.isNetworkAvailable(context)) {
                networkStatus.isConnected = false;
            } else {
                networkStatus.isConnected = true;
                if (NetworkSafetyUtils.isWifiConnected(context)) {
                    // Wi-Fi is on, check if it's secure
                    networkStatus.isWiFi = true;
                    networkStatus.isSafe = NetworkSafetyUtils.isWifiSafe(context);
                    networkStatus.wirelessName = NetworkSafetyUtils.getConnectedWifiName(context);
                } else {
                    networkStatus.isWiFi = false;
                    networkStatus.isSafe = NetworkSafetyUtils.isNetworkSafe(context);
                    // On a non-Wi-Fi network the name is the operator name instead of a Wi-Fi
                    // name.
                    networkStatus.wirelessName = NetworkSafetyUtils.getNetworkOperatorName(context);
                }
            }

            sendResult(networkStatus);
        }
    }

    /**
     * Initialize the task.
     * @param context
     * @param handler
     * @param data
     */
    public void init(Context context, Handler handler, Object data) {
        this.context = context;
        // data is ignored; this task checks no package.
        this.handler = handler;
    }

    /**
     * Send out the result.
     */
    public void sendResult(CheckResult result) {
        // A stopped task sends nothing.
        if (stopped) {
            return;
        }

        if (result != null && handler != null) {
            Message msg = new Message();
            // MonitorHandler reads code 101 as a network result.
            msg.what = 101;
            Bundle data = new Bundle();

            NetworkStatus networkStatus = (NetworkStatus) result;
            data.putBoolean("key_isConnected", networkStatus.isConnected);
            data.putBoolean("key_isWiFi", networkStatus.isWiFi);
            data.putBoolean("key_isSafe", networkStatus.isSafe);
            data.putString("key_pkgName", networkStatus.pkgName);
            data.putString("key_WirelessName", networkStatus.wirelessName);

            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

}

package com.pelsavio.billingsecurity.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelsavio.billingsecurity.monitor2.NetworkSafetyUtils;
import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * The connected Wi-Fi network as seen by the Wi-Fi checker. Name and safety come from
 * NetworkSafetyUtils, the same checks the payment app protection uses.
 */
public class WifiInfoUtil {

    /**
     * The SSID of the connected network, or null when Wi-Fi is off.
     */
    public static String getWifiName(Context context) {
        return NetworkSafetyUtils.getConnectedWifiName(context);
    }

    /**
     * The BSSID of the connected access point, or null when Wi-Fi is off or the lookup fails.
     */
    public static String getWifiBssid(Context context) {
        String bssid = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                WifiInfo connectInfo = wifiManager.getConnectionInfo();
                if (connectInfo != null) {
                    bssid = connectInfo.getBSSID();
                }
            }
        } catch (Exception ex) {
            Logger.error("exception in getWifiBssid:" + ex);
        }
        return bssid;
    }

    /**
     * False only for an open network; not being on Wi-Fi counts as secure.
     */
    public static boolean isSecureWifi(Context context) {
        return NetworkSafetyUtils.isWifiSafe(context);
    }
}

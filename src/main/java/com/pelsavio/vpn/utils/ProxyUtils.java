package com.pelsavio.vpn.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Tells whether a proxy or the Wi-Fi hotspot is in use; the VPN cannot run with either.
 */
public class ProxyUtils {
    private static final String TAG = "ProxyUtils";

    /** WifiManager.isWifiApEnabled is hidden, so it is reached by reflection; false if it cannot be. */
    public static boolean isWifiAPEnable(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return false;
        }
        try {
            Method method = wifi.getClass().getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(wifi);
        } catch (Exception e) {
            Log.d(TAG, "isWifiApEnabled not reachable: " + e);
            return false;
        }
    }

    public static boolean isProxyUsed() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static boolean isProxyOrHotsportUsed(Context context) {
        return isProxyUsed() || isWifiAPEnable(context);
    }
}

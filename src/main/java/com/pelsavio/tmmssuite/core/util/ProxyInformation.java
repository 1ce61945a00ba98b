/*
 * Holds, in static fields, server addresses, a last version string and a manually set Wi-Fi proxy,
 * and picks the proxy for requests. The getAuProxy* getters use the stored Wi-Fi proxy only when
 * its host and port are both non-empty and the active network is not mobile. Otherwise host and
 * port come from the system: Java proxy properties on Wi-Fi, android.net.Proxy on mobile. Nothing
 * is synchronised; the setters must run before the getters return stored values.
 */
package com.pelsavio.tmmssuite.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.pelsavio.tmmssuite.core.sys.Log;

public class ProxyInformation
{

    /**
     * Set and read only through the plain setters and getters below.
     */
    public static String auAddress = null;
    public static String altServerAddress = null;
    public static String mainServerAddress = null;
    public static String lastVersion = null;

    public static String getAltServerAddress()
    {
        return altServerAddress;
    }

    public static String getAuAddress()
    {
        return auAddress;
    }

    public static String getAuProxyHost(Context context)
    {
        if (wifiProxyHost != null && wifiProxyPort != null && !wifiProxyHost.equals(EMPTY_STR)
                && !wifiProxyPort.equals(EMPTY_STR)
                && !ProxyInformation.isMobileNetworkConnected(context)) {
            return wifiProxyHost;
        }
        return getSystemProxy(context);
    }

    /**
     * Needs host, port and password all non-empty and a non-mobile active network; there is no
     * system fallback, so otherwise null.
     */
    public static String getAuProxyPassword(Context context)
    {
        if (wifiProxyHost != null && wifiProxyPort != null && !wifiProxyHost.equals(EMPTY_STR)
                && !wifiProxyPort.equals(EMPTY_STR) && wifiProxyPassword != null
                && !wifiProxyPassword.equals(EMPTY_STR)
                && !ProxyInformation.isMobileNetworkConnected(context)) {
            return wifiProxyPassword;
        }

        return null;
    }

    /**
     * A stored port that is not a number makes parseInt throw to the caller.
     */
    public static int getAuProxyPort(Context context)
    {
        Integer iObject = null;
        int iPort = -1;
        if (wifiProxyHost != null && wifiProxyPort != null && !wifiProxyHost.equals(EMPTY_STR)
                && !wifiProxyPort.equals(EMPTY_STR)
                && !ProxyInformation.isMobileNetworkConnected(context)) {
            iPort = Integer.parseInt(wifiProxyPort);
            iObject = Integer.valueOf(iPort);
            return iObject.intValue();
        }
        return getSystemPort(context);
    }

    public static String getAuProxyUsername(Context context)
    {
        if (wifiProxyHost != null && wifiProxyPort != null && !wifiProxyHost.equals(EMPTY_STR)
                && !wifiProxyPort.equals(EMPTY_STR) && wifiProxyUsername != null
                && !wifiProxyUsername.equals(EMPTY_STR)
                && !ProxyInformation.isMobileNetworkConnected(context)) {
            return wifiProxyUsername;
        }

        return null;
    }

    public static String getLastVersion()
    {
        return lastVersion;
    }

    public static String getMainServerAddress()
    {
        return mainServerAddress;
    }

    /**
     * Wi-Fi is checked before mobile. On Wi-Fi the http.proxyPort property is parsed, and a
     * missing or non-numeric value leaves -1. On mobile Proxy.getPort is used, and with neither
     * connected the result is -1.
     */
    public static int getSystemPort(Context context)
    {
        int iRetPort = -1;
        if (context != null) {
            // Overwrites the shared connectivity fields on every call; they are read only within
            // this call.
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                String sPort = System.getProperties().getProperty("http.proxyPort", null);
                Log.d("get wifi port: " + sPort);

                try {
                    iRetPort = Integer.parseInt(sPort);
                } catch (Exception e) {
                }
            } else if (mobileInfo != null && mobileInfo.isConnected()) {
                iRetPort = Proxy.getPort(context);
                Log.d("get mobile port: " + iRetPort);
            }
        }
        return iRetPort;
    }

    /**
     * Same network choice as getSystemPort, returning the http.proxyHost property on Wi-Fi or
     * Proxy.getHost on mobile; null when neither network is connected or no proxy is set.
     */
    public static String getSystemProxy(Context context)
    {
        String sRetProxy = null;
        if (context != null) {
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                sRetProxy = System.getProperties().getProperty("http.proxyHost", null);
                Log.d("get wifi proxy: " + sRetProxy);
            } else if (mobileInfo != null && mobileInfo.isConnected()) {
                sRetProxy = Proxy.getHost(context);
                Log.d("get mobile proxy: " + sRetProxy);
            }
        }
        return sRetProxy;
    }

    public static String getWifiProxyHost()
    {
        return wifiProxyHost;
    }

    public static String getWifiProxyPassword()
    {
        return wifiProxyPassword;
    }

    public static String getWifiProxyPort()
    {
        return wifiProxyPort;
    }

    public static String getWifiProxyUsername()
    {
        return wifiProxyUsername;
    }

    /**
     * True only when the active network exists, is available and connected, and is of mobile type.
     */
    public static boolean isMobileNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.isConnected()) {
            return info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return false;
    }

    public static void setAltServerAddress(String sServerAddress)
    {
        altServerAddress = sServerAddress;
    }

    public static void setAuAddress(String sServerAddress)
    {
        auAddress = sServerAddress;
    }

    public static void setLastVersion(String sVersion)
    {
        lastVersion = sVersion;
    }

    public static void setMainServerAddress(String sServerAddress)
    {
        mainServerAddress = sServerAddress;
    }

    public static void setWifiProxyHost(String fv)
    {
        wifiProxyHost = fv;
    }

    public static void setWifiProxyPassword(String fv)
    {
        wifiProxyPassword = fv;
    }

    public static void setWifiProxyPort(String fv)
    {
        wifiProxyPort = fv;
    }

    public static void setWifiProxyUsername(String fv)
    {
        wifiProxyUsername = fv;
    }

    private static ConnectivityManager connectivity;
    /**
     * Empty value the Wi-Fi settings are compared against; an empty host or port counts as unset.
     */
    private static String EMPTY_STR = "";

    private static NetworkInfo wifiInfo;
    private static NetworkInfo mobileInfo;

    /**
     * Wi-Fi proxy settings are kept as strings, the port included; getAuProxyPort parses it on
     * each read.
     */
    private static String wifiProxyHost;
    private static String wifiProxyPort;

    private static String wifiProxyUsername;

    private static String wifiProxyPassword;

}

/*
 * Static helpers that report on the device's network, default launcher and local day boundaries.
 * The safety checks lean towards true: isWifiSafe and isNetworkSafe return false only on positive
 * evidence, and return true when data is missing or a lookup throws. That evidence is an access
 * point advertising only [ESS] or no capabilities, an unsecured current configuration, or a
 * neighbouring cell reporting the serving cell's ID. Wi-Fi safety uses scan results when the app
 * holds a location permission and saved network configurations otherwise.
 */
package com.pelsavio.billingsecurity.monitor2;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import com.pelsavio.tmmssuite.util.PermissionHelper;

public class NetworkSafetyUtils {

    /**
     * Shifts the UTC instant by the default zone's offset at that instant, then divides by
     * 86,400,000 ms per day to get a local day number. Example: with a +8 h offset (28,800,000
     * ms), 57,600,000 ms (16:00 UTC on day 0) becomes 86,400,000, so local day 1.
     */
    private static long toEpochDay(long timeMillis) {
        TimeZone tz = TimeZone.getDefault();
        int offsetMillis = tz.getOffset(timeMillis);
        long epochDay = (timeMillis + offsetMillis) / 86400000;
        return epochDay;
    }

    /**
     * Get Pakcage Name of Default Launcher
     * @param context the current context
     * @return null, if not such package
     */
    public static String getDefaultLauncherPackage(Context context) {
        String packageName = null;

        List filters = new ArrayList();
        List components = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        // Fills the two lists in parallel: filters.get(i) is the preferred filter for
        // components.get(i).
        packageManager.getPreferredActivities(filters, components, null);
        int size = components.size();
        for (int i = 0; i < size; i++) {
            IntentFilter filter = (IntentFilter) filters.get(i);
            // A preferred activity whose filter has MAIN with both HOME and DEFAULT is the
            // user-chosen launcher and wins outright.
            if ((filter.hasAction("android.intent.action.MAIN"))
                    && (filter.hasCategory("android.intent.category.HOME"))
                    && (filter.hasCategory("android.intent.category.DEFAULT"))) {
                packageName = ((ComponentName) components.get(i)).getPackageName();
                return packageName;
            }
        }
        // With no preferred home, falls back to the first activity that resolves a home intent;
        // null when none does.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        List<ResolveInfo> homeList = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (homeList.size() > 0) {
            packageName = homeList.get(0).activityInfo.packageName;
        }
        return packageName;
    }

    /**
     * Returns true if the given two times refer to the same day.
     */
    public static boolean isSameDay(long a, long b) {
        // The delta test rejects pairs a day or more apart before any zone lookup; closer pairs
        // are compared by local day number.
        long delta = a - b;
        return delta < 86400000 && delta > -86400000 && toEpochDay(a) == toEpochDay(b);
    }

    private static boolean isWifiSecured(WifiConfiguration config) {
        // A configuration counts as secured if any of the WPA-PSK, WPA-EAP or 802.1X
        // key-management bits is set or a first WEP key is present.
        return config
                .allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                || config
                .allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config
                .allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)
                || config.wepKeys[0] != null;
    }

    /**
     * @param context the current context
     * @return true if current connect net available, else false
     */
    public static boolean isNetworkAvailable(Context context) {

        // A null context or no active network both give false; otherwise the result is the active
        // network's availability.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }

        return false;
    }

    public static boolean isWifiConnected(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // True when Wi-Fi is enabled and the connection has completed association.
        if (!wifiManager.isWifiEnabled()) {
            return false;
        }
        WifiInfo connectInfo = wifiManager.getConnectionInfo();
        // COMPLETED is the supplicant state reached once association and authentication finish;
        // any earlier state counts as not connected.
        if (connectInfo == null || connectInfo.getSupplicantState() != SupplicantState.COMPLETED) {
            return false;
        }
        return true;
    }

    /**
     * @param context the current context
     * @return true, if current wifi some safe like not open else false;
     */
    public static boolean isWifiSafe(Context context) {

        // When Wi-Fi isn't connected there is nothing to judge, so the result is true.
        if(isWifiConnected(context)) {
            boolean hasLocationPermission = true;
            // Either fine or coarse location permission is enough to use scan results.
            if (!PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && !PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                hasLocationPermission = false;
            }

            if (hasLocationPermission) {
                return isConnectedWifiSafe(context);
            }

            Logger.info("no location permission");
            // Without location permission, the saved configuration marked current is judged
            // instead.
            return isConfiguredWifiSafe(context);
        }
        return true;
    }

    public static String getConnectedWifiName(Context context) {
        String name = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                WifiInfo connectInfo = wifiManager.getConnectionInfo();
                // Null when Wi-Fi is disabled or an exception is caught; otherwise the SSID as
                // WifiInfo reports it.
                name = connectInfo.getSSID();
            }
        } catch (Exception ex) {
            Logger.error("exception in getConnectedWifiName:" + ex);
        }

        return name;
    }

    public static boolean isNetworkSafe(Context context) {
        String operaterName = getNetworkOperatorName(context);
        // An empty operator name, including the "" returned when there is no TelephonyManager,
        // means no cell network to judge, so the result is true.
        if (TextUtils.isEmpty(operaterName)) {
            return true;
        }
        return isCellNeighborSafe(context);
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (tm == null) {
            return "";
        }

        return tm.getNetworkOperatorName();
    }

    private static boolean isConnectedWifiSafe(Context context) {
        try {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectInfo = wifiManager.getConnectionInfo();
            if(connectInfo == null) {
                return true;
            }
            // Walks the scan results until one has the connected BSSID; if none matches, the
            // network can't be assessed and true is returned.
            Iterator iterator = (wifiManager.getScanResults()).iterator();
            ScanResult result;
            // find the scan result of the connected access point
            do {
                if (!iterator.hasNext()) {
                    Logger.debug("not same bssid for connect wifi "
                            + connectInfo.getSSID());
                    return true;
                }
                result = (ScanResult)iterator.next();
            } while (!connectInfo.getBSSID().equals(result.BSSID));

            // Any non-empty capability string other than a lone [ESS] counts as secured, so
            // "[WPA2-PSK-CCMP][ESS]" gives true; "[ESS]" alone or an empty string gives false.
            if (!TextUtils.isEmpty(result.capabilities) && !"[ESS]".equals(result.capabilities.trim())) {
                Logger.info("current connect wifi is fase, SSID:"
                                + result.SSID + "  capability:" + result.capabilities);
                return true;
            }
            Logger.debug("current connect wifi is not fase, SSID:"
                    + result.SSID + "  capability:"
                    + result.capabilities);
            return false;
        }
        catch (Exception ex) {
            Logger.error("exception in isConnectedWifiSafe:" + ex);
        }
        // Any exception, including one from a null BSSID or scan list, ends in true.
        return true;
    }

    private static boolean isConfiguredWifiSafe(Context context) {
        try {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // Searches saved configurations for the one whose status is CURRENT; if none is found,
            // the result is true.
            Iterator iterator = (wifiManager
                    .getConfiguredNetworks()).iterator();
            WifiConfiguration config;
            // find the currently connected configuration
            do {
                if (!iterator.hasNext()) {
                    return true;
                }
                config = (WifiConfiguration)iterator.next();
            } while (config.status != WifiConfiguration.Status.CURRENT);
            // The current configuration decides the result through isWifiSecured.
            return isWifiSecured(config);
        } catch (Exception ex) {
            Logger.error("exception in isConnectedWifiSafe:" + ex);
        }

        return true;
    }

    private static boolean isCellNeighborSafe(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager == null) {
            return true;
        }
        try {
            // The cast fails for a non-GSM location; the catch below turns that into true.
            GsmCellLocation loc = (GsmCellLocation)telephonyManager
                    .getCellLocation();
            if (loc == null) {
                return true;
            }

            final int currentCellId = loc.getCid();
            // -1 means the cell ID is unknown, so there is nothing to compare.
            if (currentCellId == -1) {
                return true;
            }
            List<NeighboringCellInfo> cellList = telephonyManager
                    .getNeighboringCellInfo();
            if (cellList == null) {
                return true;
            }

            NeighboringCellInfo info;
            Iterator iterator = cellList.iterator();
            while (iterator.hasNext()) {
                info = (NeighboringCellInfo)iterator.next();
                // A neighbour reporting the serving cell's ID makes the network unsafe; any other
                // list, including an empty one, passes.
                if (info.getCid() == currentCellId) {
                    Logger.error("same cell id exist, dangerous net operator " + currentCellId);
                    return false;
                }
            }
            return true;

        } catch (Exception ex) {
            Logger.error("exception in isNetOperatorSafe:" + ex);
        }
        return true;
    }
}

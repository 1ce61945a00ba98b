/*
 * Keeps one process-wide WifiManager and ConnectivityManager, set by init. It uses them to join
 * access points chosen from scan results, to list those results with the connected one marked, and
 * to sort the active connection into a small integer network type that is cached between calls.
 * Each connect method reads the capabilities string of the wrapped ScanResult and checks for the
 * security keywords it expects. It then builds a WifiConfiguration with the SSID in double quotes,
 * and adds, enables and reconnects. init must run first: both managers start null and most methods
 * call them without checking.
 */
package com.pelsavio.vpn.dryamato.wifimanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class YamatoWifiManager {
    
    private static final String TAG = "YamatoWifiManager";
    
    /**
     * Shared by all the static methods and null until init stores the system services.
     */
    private static WifiManager wm = null;
    private static ConnectivityManager cm = null;
    
    /**
     * Holds the result of the last refreshing getCurrentNetworkType call; it stays 0 until the
     * first refresh, which init triggers only when both managers are present.
     */
    private static int currentNetworkType = 0; // default initial state
    
    /**
     * Joins an enterprise network with the given identity and password. Returns false below API
     * 18, where WifiEnterpriseConfig is unavailable, and false when the capabilities lack "EAP";
     * otherwise returns what reconnect returns, so true means the request was accepted, not that
     * the link came up.
     */
    public static boolean connectToEAPWifi(YamatoScanResult result, String identity, String password) {
        
        boolean result_status = false;
        
        // not support EAP wifi before API 18
        if (Build.VERSION.SDK_INT < 18) {
            
            Log.e(TAG, "[connectToEAPWifi] not support EAP wifi before API 18!");
            return false;
        }
        
        String capability = result.getScanResult().capabilities;
        
        Log.d(TAG, "[connectToEAPWifi] SSID: " +result.getScanResult().SSID
                + ", BSSID: " + result.getScanResult().BSSID
                + ", capabilities : " + capability);
        
        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID wrapped in double quotes, so MyNet is stored
        // as "MyNet" with the quotes included; an unquoted value would be read as hex.
        conf.SSID = "\"" + result.getScanResult().SSID + "\""; 
        
        // TODO: need to check EAP types (TLS, PEAP, PWD...)
        if (capability.toUpperCase().contains("EAP")) {
            
            // The case-insensitive "EAP" match accepts strings such as [WPA2-EAP-CCMP][ESS], and
            // the EAP method is set to PEAP for every network that passes.
            WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
            enterpriseConfig.setIdentity(identity);
            enterpriseConfig.setPassword(password);
            
            enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
            
            // Both WPA_EAP and IEEE8021X key management are allowed on the one configuration.
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
            conf.enterpriseConfig = enterpriseConfig;
            
            // addNetwork returns the new network id; enableNetwork with true disables the other
            // saved networks for this attempt, and reconnect then asks for the connection.
            int netId = wm.addNetwork(conf);
            wm.enableNetwork(netId, true);
            result_status = wm.reconnect();
            
        } else {
            Log.e(TAG, "[connectToEAPWifi] not EAP wifi!");
        }
        
        return result_status;
    }
    
    /**
     * Joins a network only when its capabilities mention none of EAP, WPA or WEP: "[ESS]" passes,
     * while "[WEP][ESS]" is logged and returns false.
     */
    public static boolean connectToOpenWifi(YamatoScanResult result) {
        
        boolean result_status = false;
        
        String capability = result.getScanResult().capabilities;
        
        Log.d(TAG, "[connectToOpenWifi] SSID: " +result.getScanResult().SSID
                + ", BSSID: " + result.getScanResult().BSSID
                + ", capabilities : " + capability);
        
        // check Open Wi-Fi
        if (!capability.toUpperCase().contains("EAP") 
            && !capability.toUpperCase().contains("WPA")
            && !capability.toUpperCase().contains("WPA2")
            && !capability.toUpperCase().contains("WEP")) {
            
            WifiConfiguration conf = new WifiConfiguration();
            conf.SSID = "\"" + result.getScanResult().SSID + "\"";
            
            // KeyMgmt.NONE with no keys describes an unsecured network.
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            
            int netId = wm.addNetwork(conf);
            wm.enableNetwork(netId, true);
            result_status = wm.reconnect();
            
        } else {
            Log.e(TAG, "[connectToOpenWifi] not Open wifi!");
        }
        
        return result_status;
    }
    
    /**
     * Accepts capabilities that mention WEP but neither WPA nor EAP: "[WEP][ESS]" passes,
     * "[WPA-PSK-CCMP][WEP]" does not.
     */
    public static boolean connectToWEPWifi(YamatoScanResult result, String password) {
        
        boolean result_status = false;
        
        String capability = result.getScanResult().capabilities;
        
        Log.d(TAG, "[connectToWEPWifi] SSID: " +result.getScanResult().SSID
                + ", BSSID: " + result.getScanResult().BSSID
                + ", capabilities : " + capability);
        
        // check WEP Wi-Fi
        if (!capability.toUpperCase().contains("EAP") 
            && !capability.toUpperCase().contains("WPA")
            && !capability.toUpperCase().contains("WPA2")
            && capability.toUpperCase().contains("WEP")) {
            
            WifiConfiguration conf = new WifiConfiguration();
            conf.SSID = "\"" + result.getScanResult().SSID + "\"";
            
            // The password goes into key slot 0 in double quotes, which marks it as an ASCII key,
            // and slot 0 is chosen as the transmit key to match.
            conf.wepKeys[0] = "\"" + password + "\"";  
            conf.wepTxKeyIndex = 0;  
            // WEP still uses KeyMgmt.NONE; the key itself comes from wepKeys.
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);  
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            
            int netId = wm.addNetwork(conf);
            wm.enableNetwork(netId, true);
            result_status = wm.reconnect();
            
        } else {
            Log.e(TAG, "[connectToWEPWifi] not WEP wifi!");
        }
        
        return result_status;
    }
    
    /**
     * Accepts any capabilities containing WPA but not EAP, for example "[WPA2-PSK-CCMP][ESS]";
     * only the quoted pre-shared key is set on the configuration.
     */
    public static boolean connectToWPAWifi(YamatoScanResult result, String password) {
        
        boolean result_status = false;
        
        String capability = result.getScanResult().capabilities;
        
        Log.d(TAG, "[connectToWPAWifi] SSID: " +result.getScanResult().SSID
                + ", BSSID: " + result.getScanResult().BSSID
                + ", capabilities : " + capability);
        
        // check WPA, WPA2 Wi-Fi
        if (!capability.toUpperCase().contains("EAP") 
                && (capability.toUpperCase().contains("WPA")
                        || capability.toUpperCase().contains("WPA2"))) {
            
            WifiConfiguration conf = new WifiConfiguration();
            conf.SSID = "\"" + result.getScanResult().SSID + "\"";
            
            // Quoting marks the key as an ASCII passphrase rather than a hex key.
            conf.preSharedKey = "\"" + password + "\"";   
            
            int netId = wm.addNetwork(conf);
            wm.enableNetwork(netId, true);
            result_status = wm.reconnect();
            
        } else {
            Log.e(TAG, "[connectToWPAWifi] not WPA wifi!");
        }
        
        return result_status;
    }    
    
    /**
     * Network types: 0 unknown, 1 no network, 2 protected Wi-Fi,
     * 3 open (or WEP) Wi-Fi, 4 mobile.
     */
    public static int getCurrentNetworkType(boolean refresh) {
        
        // With refresh false the cached value from the last refresh is returned without querying
        // the system; with refresh true the active network is sorted into a type and the result is
        // cached.
        if (refresh) {
            
            // Starts at 3 so that a connected type not recognised below, which still passes
            // isConnectToOpenWifi, keeps the open value.
            int network_type = 3;
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            
            // A missing active network and one that is not connected both map to 1.
            if (activeNetwork == null) {
                
                Log.w(TAG, "[getCurrentNetworkType] " +
                        "network status :  network info == null");
                network_type = 1;
                
            } else if (activeNetwork.isConnected()) {
                
                Log.d(TAG, "[getCurrentNetworkType] " +
                        "network status :  isConnected() == true");
                
                int current_network_type = activeNetwork.getType();
                // Type 1 is ConnectivityManager.TYPE_WIFI; Wi-Fi is split into open or WEP (3) and
                // other secured (2) by looking up the current BSSID in the scan results.
                if (current_network_type == 1) {
                    
                    boolean yamato_wifi_status = isConnectToOpenWifi();
                    if (yamato_wifi_status) {
                        
                        network_type = 3;
                        
                    } else {
                        
                        network_type = 2;
                    }
                    
                } else if (current_network_type == 0 
                        || current_network_type == 4 
                        || current_network_type == 5
                        || current_network_type == 2 // MOBILE_MMS 
                        || current_network_type == 3 // MOBILE_SUPL
                        || current_network_type == 6) { // WIMAX
                    
                    // Types 0, 2, 3, 4, 5 and 6 are TYPE_MOBILE, MOBILE_MMS, MOBILE_SUPL,
                    // MOBILE_DUN, MOBILE_HIPRI and WIMAX, and all are reported as 4.
                    Log.d(TAG, "[getCurrentNetworkType] " +
                            "network status :  network type = MOBILE");
                    
                    network_type = 4;
                    
                } else {
                    
                    Log.d(TAG, "[getCurrentNetworkType " + 
                            current_network_type + "] " +
                                "network status :  network type = unknown");
                    
                    // For any other type, an open or WEP Wi-Fi match leaves the value at 3;
                    // otherwise it becomes 0.
                    boolean yamato_wifi_status = isConnectToOpenWifi();
                    if (yamato_wifi_status) {
                        Log.d(TAG, "VPN Open WIFI");
                    } else {
                        Log.d(TAG, "network_type:" + current_network_type);
                        network_type = 0;
                    }
                }
                
            } else {
                
                Log.d(TAG, "[getCurrentNetworkType = NETWORK_TYPE_NO_NETWORK] " +
                        "network status :  isConnected() = false");
                
                network_type = 1;
            }
            
            // Only a refresh writes the cache.
            currentNetworkType = network_type;
        }
        
        Log.d(TAG, "[getCurrentNetworkType] return: " + currentNetworkType);
        
        return currentNetworkType;
    }
    
    /**
     * Returns null when Wi-Fi is off or when no scan entry has status 1. No new scan is requested,
     * so the answer depends on the last scan results the system holds.
     */
    public static YamatoScanResult getCurrentWifi() {
        
        // check wifi enable or not
        if (!isWifiEnable()) {
            return null;
        }
        
        ArrayList<YamatoScanResult> yamatoScanResultList 
            = new ArrayList<YamatoScanResult>();
        // Fills the new list in place; if the scan list is empty the list stays empty and the
        // method falls through to null.
        getWifiScanResults(yamatoScanResultList);
        
        if (!yamatoScanResultList.isEmpty()) {
            
            for (YamatoScanResult yamatoScanResult : yamatoScanResultList) {
                
                // 1 = connected
                if (yamatoScanResult.getConnectionStatus() == 1) {
                    
                    // The first entry flagged 1 is returned; getWifiScanResults sets that flag on
                    // each entry whose BSSID equals the connected one.
                    return yamatoScanResult;
                }
            }
        }
        
        return null;
    }
    
    /**
     * @return current Wi-Fi SSID string or null
     */
    public static String getCurrentWifiSsid() {
        
        YamatoScanResult yamatoScanResult = getCurrentWifi();
        
        if (yamatoScanResult == null) {
            return null;
        }
        
        // The SSID is returned as the scan entry reported it.
        return yamatoScanResult.getScanResult().SSID;
    }
    
    /**
     * Replaces the caller's list contents with one wrapper per scan entry that has a non-empty
     * SSID, and marks with status 1 those whose BSSID matches the connected BSSID. On a null list,
     * or a null or empty scan list, it returns early and leaves the caller's list as it was,
     * without clearing it.
     */
    public static void getWifiScanResults(ArrayList<YamatoScanResult> 
            yamatoScanResultList) {
        
        Log.d(TAG, "[getWifiScanResults] start getWifiScanResults()");
        
        if (yamatoScanResultList == null) {
            
            Log.e(TAG, "[getWifiScanResults] yamatoScanResultList == null");
            return;
        }
        
        List<ScanResult> networkList = wm.getScanResults();
        
        if (networkList == null || networkList.isEmpty()) {
            
            Log.w(TAG, "[getWifiScanResults] networkList == null");
            return;
        }
        
        // get current connected wifi BSSID
        WifiInfo wifiInfo = wm.getConnectionInfo();
        // getBSSID is null when no network is connected, and then no entry gets marked.
        String currentBSSID = wifiInfo.getBSSID();
        
        // clear yamatoScanResultList list
        yamatoScanResultList.clear();
        
        for (ScanResult result : networkList) { 
            
            Log.d(TAG, "[getWifiScanResults] add wifi SSID: " + result.SSID 
                    + ", BSSID: " + result.BSSID
                    + ", capabilities : " + result.capabilities);
            
            // skip entries without SSID
            if (result.SSID == null || result.SSID.isEmpty()) {
                // do nothing
            } else if (currentBSSID != null && result.BSSID.equals(currentBSSID)) {
                // One SSID can appear once per access point; only the entry with the exact
                // connected BSSID is marked, and entries with an empty SSID were dropped above.
                YamatoScanResult yamatoScanResult = new YamatoScanResult(result);
                // 1 = connected
                yamatoScanResult.setConnectionStatus(1);
                yamatoScanResultList.add(yamatoScanResult);
            } else {
                yamatoScanResultList.add(new YamatoScanResult(result));
            }
        }
    }
    
    /**
     * Stores the Wi-Fi and connectivity services from the given context and primes the cached
     * network type. If either service is null it logs and returns without priming, leaving the
     * cache at 0 and keeping whichever manager was already assigned.
     */
    public static void init(Context mainActivity) {
        
        wm = (WifiManager) mainActivity.getSystemService(Context.WIFI_SERVICE);
        cm = (ConnectivityManager)mainActivity.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (wm == null) {
            
            Log.e(TAG, "[init] wm == null");
            return;
            
        } else if (cm == null) {
            
            Log.e(TAG, "[init] cm == null");
            return;
        }
        
        // initial UI status
        getCurrentNetworkType(true);
    }
    
    /**
     * @return true if the current Wi-Fi is open or WEP protected
     */
    public static boolean isConnectToOpenWifi() {
        
        // Looks up the connected BSSID in the latest scan results and returns true for WEP or for
        // capabilities without WPA. Returns false when wm, the connection info, the BSSID or the
        // scan list is null, when the match is WPA protected, or when no entry matches.
        Log.d(TAG, "[getCurrentNetworkType] " +
                "network status :  network type = WIFI");
        
        if (wm == null) {
            
            Log.w(TAG, "[getCurrentNetworkType] wm == null");
            return false;
        }
        
        // First, get current wifi info
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo == null) {
            
            Log.w(TAG, "[getCurrentNetworkType] wifiInfo == null");
            return false;
        }
        
        String currentBSSID = wifiInfo.getBSSID();
        if (currentBSSID == null) {
            
            Log.w(TAG, "[getCurrentNetworkType] currentBSSID == null");
            return false;
        }
        Log.d(TAG, "[getCurrentNetworkType] current wifi BSSID : " + currentBSSID);
        
        List<ScanResult> networkList = wm.getScanResults();
        
        if (networkList == null) {
            
            Log.w(TAG, "[getCurrentNetworkType] networkList == null");
            return false;
        }
        
        // The first entry whose BSSID matches decides the result.
        for (ScanResult result : networkList) {
            
            if (result.BSSID.equals(wifiInfo.getBSSID())) {
                
                String capability = result.capabilities;
                
                Log.d(TAG, "[getCurrentNetworkType] current wifi SSID: " 
                        + result.SSID + ", BSSID: " + result.BSSID 
                        + ", capabilities : " + capability);
                
                // WEP is checked first, so a capabilities string naming both WEP and WPA counts as
                // open here.
                if (capability.toUpperCase().contains("WEP")) {
                    
                    return true;
                    
                } else if ((!capability.toUpperCase().contains("WPA") // not WPA
                        && !capability.toUpperCase().contains("WPA2")) // not WPA2
                        ) {
                    
                    // Ex. Open WiFi
                    return true;
                }
                
                // WPA, WPA2 protected
                break;
            }
        }
        
        Log.w(TAG, "[getCurrentNetworkType] " +
                "can't find current wifi by BSSID from scan results");
        
        return false;
    }
    
    /**
     * Asks the system on each call, so init must have run.
     */
    public static boolean isWifiEnable() {
        
        return wm.isWifiEnabled();
    }
    
    public static void setWifiEnable(boolean enable) {
        
        // Only requests the change; the radio switches asynchronously, so isWifiEnable may not
        // reflect it right away.
        wm.setWifiEnabled(enable);
    }
    
    public static boolean startScan() {
        
        Log.d(TAG, "[startScan] start startScan()");
        
        // Returns whether the scan request was accepted; the results arrive later and are read
        // through getWifiScanResults or isConnectToOpenWifi.
        return wm.startScan();
    }
    
}

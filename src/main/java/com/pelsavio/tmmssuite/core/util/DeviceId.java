/*
 * Produces a 15-character device id and caches it in a private shared preference file. getDeviceId
 * returns the cached value when one exists; otherwise it asks the telephony service and normalizes
 * the answer with checkDeviceID, or, if that gives null, builds an id from the Wi-Fi MAC address
 * with assembleIMEI, and stores the result. Both normalizers pad shorter ids with leading zeros
 * and cut longer ones to 15 characters, turning letters g to z in either case into 0 in those two
 * cases.
 */
package com.pelsavio.tmmssuite.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.pelsavio.tmmssuite.core.sys.Log;

/**
 * Get Device ID(IMEI).
 */
public class DeviceId {

    public static final String KEY_DEVICE_ID_VALUE = "device_id";
    public static final String SHARED_PREFERENCE_FILE = "shared_preference";
    public static final String DEFAULT_VALUE = "N/A";
    /**
     * Escaped because String.split takes a regular expression, where a bare period matches any
     * character; the colon needs no escape.
     */
    private static final String DELIMITER_PERIOD = "\\.";
    private static final String DELIMITER_SEMICOLON = ":";

    /**
     * This method will convert the mac address to imei format.
     * 
     * @param macAddress
     * @return the DeviceId
     */
    private static String assembleIMEI(String macAddress) {
        String[] macStr = null;
        String deviceIDStr = null;
        String deviceIDStrPre = "";
        // Null, empty, or a MAC with neither a colon nor a period leaves macStr null, so null is
        // returned.
        if (macAddress != null && !macAddress.equals("")) {
            if (macAddress.contains(DELIMITER_SEMICOLON)) {
                macStr = macAddress.split(DELIMITER_SEMICOLON);
            } else if (macAddress.contains(".")) {
                macStr = macAddress.split(DELIMITER_PERIOD);
            }

            if (macStr != null) {
                int length = macStr.length;
                for (int i = 0; i < length; i++) {
                    // Prepending each segment reverses their order: aa:bb:cc:dd:ee:ff becomes
                    // ffeeddccbbaa.
                    deviceIDStrPre = macStr[i] + deviceIDStrPre;
                }
                // Six two-character segments give 12 characters, plus 000 gives exactly 15, which
                // matches neither branch below and is returned unchanged, letters included.
                deviceIDStr = deviceIDStrPre.trim()+"000";
                StringBuffer stringBuffer = new StringBuffer();
                if (deviceIDStr.length() < 15) {
                    int length2 = 15 - deviceIDStr.length();
                    for (int i = 0; i < length2; i++) {
                        stringBuffer.append('0');
                    }
                    // Example: a 10-character result gets 5 leading zeros to reach 15.
                    deviceIDStr = stringBuffer.append(replaceInvalidChar(deviceIDStr)).toString();
                } else if (deviceIDStr.length() >= 16) {
                    // Invalid letters are replaced before cutting to the first 15 characters.
                    deviceIDStr = replaceInvalidChar(deviceIDStr).substring(0, 15);
                }
                Log.d("asseble imei : " + deviceIDStr);
            }
        }

        return deviceIDStr;
    }

    /**
     * Check if the device id is in IMEI format.
     */
    public static String checkDeviceID(String imei) {
        StringBuffer imeiStr = new StringBuffer();
        if (imei != null && !imei.equals("")) {
            // Example: 12345 is padded with 10 zeros to 000000000012345; an id of exactly 15
            // characters is returned as given.
            if (imei.length() < 15) {
                int length2 = 15 - imei.length();
                for (int i = 0; i < length2; i++) {
                    imeiStr.append('0');
                }
                Log.d("imei = " + imei + " imeiStr = " + imeiStr);
                imei = imeiStr.append(replaceInvalidChar(imei)).toString();
            } else if (imei.length() >= 16) {
                Log.d("imei = " + imei);
                imei = replaceInvalidChar(imei).substring(0, 15);
            }
        } else {
            imei = null;
        }
        Log.d("checkedDeviceID = " + imei);

        return imei;
    }

    /**
     * This method will get the show IMEI.
     * 
     * @param context
     * @return the device ID from the system.
     */
    public static String getDeviceId(Context context) {
        String deviceID;
        /* get the device id from the shared preference */
        SharedPreferences settings = context
                .getSharedPreferences(SHARED_PREFERENCE_FILE,
                        Context.MODE_PRIVATE);

        // DEFAULT_VALUE marks that nothing is cached; any stored id skips all the lookups below.
        deviceID = settings.getString(KEY_DEVICE_ID_VALUE, DEFAULT_VALUE);

        /* get the mac address of the phone. */
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // The MAC address is read on every call but used only as the fallback when telephony gives
        // no id.
        WifiInfo info = wifiManager.getConnectionInfo();
        String getMacAddress = null;
        if (info != null) {
            getMacAddress = info.getMacAddress();
        }
        if (deviceID.equals(DEFAULT_VALUE)) {
            /* get the device ID for the IMEI from the telephony manger */
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = telephonyManager.getDeviceId();

            Log.d("Device Id(IMEI) : " + deviceID);
            if (null == deviceID) {
                Log.w("getDeviceID is NULL");
                // With neither a telephony id nor a MAC address, null is returned and nothing is
                // stored, so the next call tries again.
                if (null != getMacAddress) {
                    deviceID = assembleIMEI(getMacAddress);
                    setDeviceId(context, deviceID);
                }
            } else {
                // An empty id becomes null here and is stored as such.
                deviceID = checkDeviceID(deviceID);
                setDeviceId(context, deviceID);
            }
        }
        return deviceID;
    }

    /**
     * Replace the all invalid char, let it all to become "0",just like 'g',
     * replace them to "0".
     * 
     * @param imei
     * @return
     */
    private static String replaceInvalidChar(String imei) {
        String newImei = null;
        // Hex digits a to f are kept; only letters beyond them become 0, so 1g2Z becomes 1020.
        newImei = imei.replaceAll("[g-z]", "0");
        newImei = newImei.replaceAll("[G-Z]", "0");
        Log.d("newImei = " + newImei);
        return newImei;
    }

    /**
     * Set the imei to the shared preference.
     * 
     * @param context
     * @param deviceId
     */
    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferences settings_telephonyManager = context
                .getSharedPreferences(SHARED_PREFERENCE_FILE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings_telephonyManager.edit();
        // Commit writes synchronously before returning, so a following getDeviceId sees the stored
        // id.
        editor.putString(KEY_DEVICE_ID_VALUE, deviceId);
        editor.commit();
    }

}

/*
 * Static facade over one lazily created LicenseAdapter, reached through the LicensePlugin
 * interface. Feature lookups, expiry checks, the expiry date, license fetches and the varargs
 * set/get status calls all forward to that shared instance. The class also derives a 15-character
 * device id. A value cached in the LICENSE_SHARED preferences is returned as it is. Otherwise the
 * telephony id, an Android ID, or an id built from the Wi-Fi MAC is normalized and cached through
 * setIMEI. A separate helper clears the call and SMS notifications, and the scan notifications too
 * while threat scan is disabled.
 */
package com.pelsavio.tmmssuite.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelsavio.tmmssuite.antimalware.ui.ManualScanNotification;
import com.pelsavio.tmmssuite.antimalware.ui.a;
import com.pelsavio.tmmssuite.antimalware.ui.b;
import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;
import com.pelsavio.tmmssuite.consumer.antispam.ServiceNotification4Call;
import com.pelsavio.tmmssuite.consumer.antispam.ServiceNotification4SMS;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController.Feature;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController.FeatureStatus;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogInformation;
import com.pelsavio.tmmssuite.util.ServiceNotification4PatternScanLicense;

import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

public class LicenseManager {
    private static final String LOG_TAG = LogInformation.makeLogTag(LicenseManager.class);
    private static final String DELIMITER_PERIOD = ".";
    private static final String DELIMITER_SEMICOLON = ":";
    
    public static final int EXPIRE_TODAY = 0;
    public static final int EXPIRE_DAY_1 = 1;
    public static final int EXPIRE_DAY_5 = 5;
    public static final int EXPIRE_DAY_10 = 10;
    public static final int EXPIRE_DAY_30 = 30;
    
    public static final int LICENSE_ACTIVED = 1;
    public static final int LICENSE_EXPIRED = 2;
    public static final int LICENSE_TRAIL = 0;
    
    /**
     * Built on the first getAdapter call and shared by every later call, so the Context given
     * first is the one the adapter keeps.
     */
    private static LicenseAdapter adapter = null;
    
    public static String trialState = null;
    public static String inputAC = null;
    
    // set to bypass the expiry check in unit tests
    private static boolean isUnitTesting = false;
    
    /**
     * Throws if the manager returns no license status or the status has a null bizType, because
     * equals is called on the field itself.
     */
    public static boolean isFullLicense(NetworkJobManager manager) {
        return manager.getLicenseStatus().bizType.equals("F");
    }
    
    private static LicensePlugin getAdapter(Context context) {
        if (null == adapter) {
            Log.d(LOG_TAG, "new license adapter");
            adapter = new LicenseAdapter(context);
        }
        
        return adapter;
    }

    /**
     * A feature that is missing from the adapter's mapping is reported as DISABLE rather than
     * null, so callers can switch on the result directly.
     */
    public static FeatureController.FeatureStatus getFeatureStatus(FeatureController.Feature feature, Context context) {
        Map<FeatureController.Feature, FeatureController.FeatureStatus> map = getAdapter(context).getFeatureMapping();
        return map.containsKey(feature) ? map.get(feature) : FeatureController.FeatureStatus.DISABLE;
    }

    public static boolean isExpired(Context context) {
        // The adapter is only consulted for product type 1; any other product type, or the
        // unit-test flag, reports the license as not expired.
        if (!isUnitTesting && 
                GlobalConstraints.getProductType() == 1) {
            return getAdapter(context).isExpired();
        }
        return false;
        
    }
    
    public static Date getExpireDate(Context context, NetworkJobManager networkJobManager) {
        return getAdapter(context).getExpireDate(networkJobManager);
    }
    
    public static void getLicense(Context context) {
        getAdapter(context).getLicense();
    }

    /**
     * @param params the context followed by the arguments for the license adapter
     */
    public static Object setLicense(final Object... params) {
        // params[0] must be a Context, and the remaining arguments are passed on unchanged; an
        // empty call would give a length of -1 and throw NegativeArraySizeException.
        Object[] subParams = new Object[params.length - 1];
        System.arraycopy(params, 1, subParams, 0, subParams.length);
        return getAdapter((Context)params[0]).setLicense(subParams);
    }
    
    public static Object getLicenseStatus(final Object... params) {
        Object[] subParams = new Object[params.length - 1];
        System.arraycopy(params, 1, subParams, 0, subParams.length);
        return getAdapter((Context)params[0]).getLicenseStatus(subParams);
    }
    
    /**
     * Builds a device id from a Wi-Fi MAC address: its parts are joined in reverse order,
     * "000" is appended, and the result is padded or cut to 15 characters.
     * @param imeiPara the MAC address
     * @return the assembled id, or null if the address has no delimiter
     */
    private static String assembleIMEI(String imeiPara){
        String imei = null;
        if (null == imeiPara || imeiPara.equals("")) {
            return null;
        }
        
        String[] imeiStrs = null;
        
        // The colon form is tried before the dot form; an address with neither delimiter leaves
        // imeiStrs null and produces a null id.
        if(imeiPara.contains(DELIMITER_SEMICOLON)){
            imeiStrs = imeiPara.split(DELIMITER_SEMICOLON);
            
        }else if(imeiPara.contains(DELIMITER_PERIOD)){
           // split takes a regex, so the dot is quoted; an unquoted "." would match every
           // character and leave no parts.
           imeiStrs = imeiPara.split(Pattern.quote(DELIMITER_PERIOD));
        }
        
        if (null == imeiStrs) {
            return null;
        }
        imeiPara = "";
        // Prepending each part reverses their order: "aa:bb:cc:dd:ee:ff" becomes "ffeeddccbbaa",
        // and appending "000" then gives exactly 15 characters.
        for(int i = 0; i < imeiStrs.length; i++){
            imeiPara = imeiStrs[i] + imeiPara;
        }
        imeiPara = imeiPara.trim();
        imeiPara += "000";
        imei = imeiPara;
        StringBuffer imeiStr = new StringBuffer();
        if(imeiPara.length() < 15){
            // The bound is fixed because imeiPara is not changed inside the loop; "ba000" (from
            // "a.b") gets ten zeros, giving "0000000000ba000".
            for (int i = 0; i < 15 - imeiPara.length(); i++) {
                imeiStr.append('0');
            }
            imeiStr.append(replaceInvalidChar(imeiPara));
            imei = imeiStr.toString();
        }else if (imeiPara.length() >= 16) {
            imei = replaceInvalidChar(imeiPara).substring(0, 15);
        }

        Log.d(LOG_TAG, "asseble imei : " + imei);

        return imei;
    }
    
    private static String replaceInvalidChar(String orgImei){
        String newImei;
        // Letters g–z in either case become '0', so only digits and hexadecimal letters remain;
        // for example, "gh12" becomes "0012".
        newImei = orgImei.replaceAll("[g-z]", "0").replaceAll("[G-Z]", "0");
        Log.d(LOG_TAG, "newImei = " + newImei);
        return newImei;
    }
    
    public static String checkDeviceID(String imei){
        StringBuffer imeiStr = new StringBuffer();
        // checked testing phone imei with special format.
        if(null == imei || imei.equals("")){
            // An empty id is turned into null, so getIMEI never caches "" as a device id.
            imei = null;
        }else if(imei.length() < 15){
            // pad with leading zeroes up to 15 characters
            for (int i = 0; i < 15 - imei.length(); i++) {
                imeiStr.append('0');
            }
            Log.d(LOG_TAG, "imei = " + imei + " imeiStr = " + imeiStr);
            imeiStr.append(replaceInvalidChar(imei));
            imei = imeiStr.toString();
        }else if(imei.length() >= 16){
            Log.d(LOG_TAG, "imei = " + imei);
            // Longer ids keep their first 15 characters after the letter replacement; for example,
            // a 17-character value loses its last two characters.
            imei = replaceInvalidChar(imei).substring(0, 15);
        }
        Log.d(LOG_TAG, "checkedDeviceID = " + imei);
        return imei;
    }
    
    public static String getIMEI(Context context) {
        String deviceID;
        String wifiMac = null;
        SharedPreferences preferences = context.getSharedPreferences("LICENSE_SHARED", Context.MODE_PRIVATE);
        // "N/A" marks that no id has been cached yet; any other stored value is returned without
        // querying the telephony service again.
        deviceID = preferences.getString("KEY_IMEI_VALUE", "N/A");
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wifi.getConnectionInfo();
        if (wi == null) {
            wifiMac = null;
        } else {
            wifiMac = wi.getMacAddress();
        }
        if (deviceID.equals("N/A")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = tm.getDeviceId();
            Log.d(LOG_TAG, "Device Id(IMEI) : " + deviceID);
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)  {
                // On GSM phones, an id that starts with "00" is replaced by the Settings.Secure
                // ANDROID_ID before the id is normalized.
                if (deviceID != null && deviceID.startsWith("00"))
                {
                    deviceID = android.provider.Settings.Secure.getString(context.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
                    Log.d(LOG_TAG, "Using AndroidID instead of testing IMEI.");
                    Log.d(LOG_TAG, "Device Id(AndroidID) : " + deviceID);
                }
            }
            if(null == deviceID) {
                Log.w(LOG_TAG, "getDeviceID is NULL");
                // When the telephony service and the Android ID give nothing and there is no MAC
                // address either, null is returned and nothing is stored.
                if (wifiMac != null) {
                    String assembleIMEI = assembleIMEI(wifiMac);
                    deviceID = assembleIMEI;
                    setIMEI(context, assembleIMEI);
                }
            } else {
                // checked testing phone imei with special format.
                String checkedDeviceID = checkDeviceID(deviceID);
                deviceID = checkedDeviceID;
                setIMEI(context, checkedDeviceID);
            }
        }
        return deviceID;
    }
    
    public static void clearAllFunctionNotification(Context context) {
        // The scan notifications are cleared only when threat scan is disabled; the call and SMS
        // notifications below are cleared in every case.
        if (!FeatureController.isEnable(context, FeatureController.Feature.THREAT_SCAN)) {
            ManualScanNotification.clearNotification(context);
            b.a(context);
            a.a(context);
            ServiceNotification4PatternScanLicense.trySetNotification(context, 0);
        }
        ServiceNotification4Call.clearNotification(context);
        ServiceNotification4SMS.clearNotification(context);
    }
    
    public static void setIMEI(Context context, String imei) {
        SharedPreferences settings = context.getSharedPreferences(
                "LICENSE_SHARED", Context.MODE_PRIVATE);
        SharedPreferences.Editor shareEditor = settings.edit();
        shareEditor.putString("KEY_IMEI_VALUE", imei);
        // commit writes synchronously, so getIMEI on the same thread sees the new value straight
        // away.
        shareEditor.commit();
    }
}

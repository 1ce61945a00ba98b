package com.pelsavio.tmmssuite.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Utility class for detecting phone features.
 *
 */
public class PhoneUtil {

	private final static String logTag = LogTag.tagFor(PhoneUtil.class);

    /**
     * Determine whether hardware supports making & receivng phone calls
     * or just phone identity like getImei.
     */
    public static boolean hasPhoneIdentity(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyMgr != null){
			Log.d(logTag, "getPhoneType: "+telephonyMgr.getPhoneType());
            boolean ret = true;

            // Skip the phone type check on LG Nexus 4
            if (DeviceUtil.isDevice("LGE", "Nexus 4")) {

            } else {
                // 0 is the value of TelephonyManager.PHONE_TYPE_NONE.
                final int PHONE_TYPE_NONE = 0;
                if (telephonyMgr.getPhoneType() == PHONE_TYPE_NONE){
                    ret = false;
                }
            }

            // Check that the IMEI is not empty
            if (ret == true) {
                // getDeviceId needs READ_PHONE_STATE and throws SecurityException without it.
                // Without the permission the id check is skipped and ret stays true.
                if (PermissionHelper.hasPhoneStatePermission(context)) {
                    String imei = telephonyMgr.getDeviceId();

                    if (imei == null || imei.equals("")){
						Log.d(logTag, "imei: "+imei);
						ret = false;
                    }
                }
            }

            return ret;

        }
        return false;
    }

    /**
     * Determine whether hardware supports making & receiving phone calls
     * or just phone identity like getImei
     */
    public static boolean hasTelephony(Context context) {
        boolean ret = true;
        // LG Nexus 4 is always treated as having telephony
        if (DeviceUtil.isDevice("LGE", "Nexus 4")) {
            return ret;
        }

        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyMgr != null){
			Log.d(logTag, "getPhoneType: "+telephonyMgr.getPhoneType());
            final int PHONE_TYPE_NONE = 0;
            if (telephonyMgr.getPhoneType() == PHONE_TYPE_NONE){
		    		ret = false;
            }
            return ret;
        }
        return false;
    }
}

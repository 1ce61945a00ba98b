/*
 * Derives a device GUID by hashing the IMEI from the license manager with the MD5 algorithm, and
 * returns null when no IMEI is available.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;

import com.pelsavio.tmmssuite.license.LicenseManager;

/**
 * GUID Generate method
 */
public class GUIDGenerate {
    public static String guidGenerate(Context context) {
        String guid = null;
        String deviceid = LicenseManager.getIMEI(context);
        if (deviceid != null) {
            guid = HashUtil.Encrypt(deviceid, "MD5");
        }
        return guid;
    }
}

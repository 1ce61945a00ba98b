/*
 * Derives an identifier as the lowercase 32-digit MD5 hex of the device id, or null when no device
 * id is available.
 */
package com.pelsavio.tmmssuite.core.util;

import android.content.Context;

public class GUIDGenerate {
    
    public static String guidGenerate(Context context) {
        String strGUID = null;
        String strIMEI = DeviceId.getDeviceId(context);
        if(strIMEI != null) {
            strGUID = HashUtil.Encrypt(strIMEI, HashUtil.HASH_SPEC_MD5);
        }
        return strGUID;
    }
        
}

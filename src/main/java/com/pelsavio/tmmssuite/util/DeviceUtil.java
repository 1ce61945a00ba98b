package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtil {

    /**
     * True when this device's Build.MANUFACTURER and Build.MODEL are the given ones, for example
     * ("LGE", "Nexus 4"). Case is ignored.
     */
    public static boolean isDevice(String manufacturer, String model) {
        return manufacturer != null && model != null
                && manufacturer.equalsIgnoreCase(Build.MANUFACTURER)
                && model.equalsIgnoreCase(Build.MODEL);
    }

    /**
     * The id the server counts this device by: the MD5 of the device id (unlike the user id,
     * it stays per device in MUP mode). Null when there is no device id.
     */
    public static String getDeviceCountId(Context context) {
        return GUIDGenerate.guidGenerate(context);
    }
}

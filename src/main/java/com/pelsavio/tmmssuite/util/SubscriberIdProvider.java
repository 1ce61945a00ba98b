/*
 * Reads the SIM subscriber id through a statically cached TelephonyManager and stores it in
 * AppPreferences. getSubscriberId calls getInstance first, so the manager is set up before use.
 */
package com.pelsavio.tmmssuite.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

public class SubscriberIdProvider {
    private static TelephonyManager telephonyManager = null;
    private static SubscriberIdProvider instance = null;
    private static Context appContext = null;

    private SubscriberIdProvider() {
    }

    /**
     * Keeps the first Context and TelephonyManager it is given; a later context only matters while
     * those fields are still null.
     */
    public static synchronized SubscriberIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriberIdProvider();
        }

        if (appContext == null) {
            appContext = context;
        }

        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        return instance;
    }

    /**
     * Saves the device subscriber id to AppPreferences when valid is true, otherwise newImsi.
     */
    public static void saveSubscriberId(Context context, boolean valid, String newImsi) {
        AppPreferences.init(context);
        if (valid) {
            // get imsi
            newImsi = getSubscriberId(context);
        }
        AppPreferences.setSimImsi(newImsi);
    }

    /**
     * Returns null when the manager is missing, READ_PHONE_STATE is not granted, or the id is
     * empty or null; otherwise returns the non-empty id.
     */
    public static String getSubscriberId(Context context) {
        String uniqueId = null;

        getInstance(context);

        if (telephonyManager == null) {
            return null;
        }

        // make sure got permission READ_PHONE_STATE
        if (!PermissionHelper.hasPhoneStatePermission(context)) {
            return null;
        }

        String subscriberId = telephonyManager.getSubscriberId();
        if (!"".equals(subscriberId)) {
            uniqueId = subscriberId;
        }

        return uniqueId;
    }
}

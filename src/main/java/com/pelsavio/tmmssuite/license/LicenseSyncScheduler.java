/*
 * Starts a license sync through LicenseUtils at most once a week, and not at all on devices with
 * Google services whose push registration is already done.
 */
package com.pelsavio.tmmssuite.license;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * A simple scheduler class to sync license with server.
 */
public class LicenseSyncScheduler {

    private static final String TAG = LogTag.tagFor(LicenseSyncScheduler.class);

    public static void syncLicenseWeekly(Context context) {
        boolean syncWeekly = true;
        NetworkJobManager njm = NetworkJobManager.getInstance(context);
        AppPreferences.init(context);
        Long lastSync = AppPreferences.getLastLicenseSyncTime();
        // Weekly polling is skipped when Google services exist and at least one of the two
        // registration checks reports that no registration is needed.
        if (GoogleAppUtil.hasGoogleServices(context)
                && (!njm.isNeedToRegisterGCM() || !njm.isNeedToRegisterC2DM())) {
            syncWeekly =false;
        }
        // one week in milliseconds
        if (syncWeekly && (lastSync + 604800000L) < System.currentTimeMillis()) {
            Log.d(TAG, "start weekly license sync with server");
            // The time is stored before syncing, so a failed sync still waits a full week; a sync
            // at time T next runs only after T plus seven days.
            AppPreferences.setLastLicenseSyncTime(System.currentTimeMillis());
            LicenseUtils.syncLicense(context);
        }
    }
}

/*
 * Triggers a license fetch from the server at most once every seven days. It does this only when
 * GMS is unsupported, or when both GCM and C2DM registration are still needed. The last sync time
 * is kept in SharedFileControl.
 */
package com.pelsavio.tmmssuite.license;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.util.GMSInfo;
import com.pelsavio.tmmssuite.util.LogInformation;

public class WeeklyLicenseSync {
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int, so the product does
     * not overflow before it is widened to long.
     */
    private static final long WeekInMills = 7 * 24 * 60 * 60 * 1000;
    
    private static final String LOG_TAG = LogInformation.makeLogTag(WeeklyLicenseSync.class);
    
    public static void doWeeklyLicenseSysc(Context context) {
        NetworkJobManager njm = NetworkJobManager.getInstance(context);
        // SharedFileControl needs its context set before the sync time is read.
        SharedFileControl.setContext(context);
        long lastWeeklySyncTime = SharedFileControl.getLastWeeklyLicenseSyncTime();
        // re-fetch the license at most once a week, when GMS is unsupported
        // or push registration is still pending
        if (!GMSInfo.isGMSSupport(context) || 
                (njm.isNeedToRegisterGCM() && njm.isNeedToRegisterC2DM())) {
            if (lastWeeklySyncTime + WeekInMills < System
                    .currentTimeMillis()) {
                Log.d(LOG_TAG, "start weekly license sync with server");
                // The timestamp is saved before the fetch, so a fetch that fails still waits a
                // full week before the next attempt.
                SharedFileControl.setLastWeeklyLicenseSyncTime(System.currentTimeMillis());
                LicenseManager.getLicense(context);
            }
        }
    }
}

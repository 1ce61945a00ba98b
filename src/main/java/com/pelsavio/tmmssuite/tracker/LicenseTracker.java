/*
 * Reports license-related purchase events through AnalyticsTracker in two stages that share static
 * state. recordLicenseStatus, or triggerEvent, which also sends a Triggered event at once, stores
 * the action along with the license status and days remaining. reportPendingEvent later sends the
 * stored action as Succeeded plus a status event, then clears it; without a prior record it sends
 * nothing.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LicenseNotifier;

public class LicenseTracker {
    /**
     * Action kept until reportPendingEvent sends it; null means nothing is pending.
     */
    private static String pendingEvent = null;
    public static String status = null;
    public static String TRIAL_BEFORE_EXPIRED="Trial_BeforeExpired";
    public static String TRIAL_EXPIRED="Trial_Expired";
    public static String FULL_BEFORE_EXPIRED="Full_BeforeExpired";
    public static String FULL_EXPIRED="Full_Expired";
    public static String daysRemaining=null;
    public static PurchaseSource source = PurchaseSource.NON_IAP;

    public static void reportPendingEvent(Context context) {
        if (pendingEvent != null) {
            AnalyticsTracker.trackEvent(context,
                    AnalyticsTracker.TYPE_PURCHASE_TMMS,
                    pendingEvent, "Succeeded", 1);
            AnalyticsTracker.trackEvent(context,
                    AnalyticsTracker.TYPE_PURCHASE_LP,
                    status, daysRemaining, 1);
            // Clearing pendingEvent makes a second call a no-op until the next record.
            source = PurchaseSource.NON_IAP;
            pendingEvent = null;
        }
    }

    public static void recordLicenseStatus(Context context, String action) {
        pendingEvent = action;
        // Stays 0 for expired licenses or when no license information is available.
        daysRemaining="0";
        NetworkJobManager manager = NetworkJobManager.getInstance(context);
        NetworkJobManager.LicenseInformation info = LicenseNotifier.getLicenseInformation(context);
        // Full or trial picks the status family; needsLicenseCheck decides expired versus
        // before-expired.
        if (LicenseUtils.isFullLicense(manager)) {
            if (LicenseUtils.needsLicenseCheck(context)) {
                status = FULL_EXPIRED;
            } else {
                status = FULL_BEFORE_EXPIRED;
                if(info != null) {
                    daysRemaining=String.valueOf(LicenseNotifier.getDaysUntilExpire(info));
                }
            }
        } else {
            if (LicenseUtils.needsLicenseCheck(context)) {
                status = TRIAL_EXPIRED;
            } else {
                status = TRIAL_BEFORE_EXPIRED;
                if(info!=null) {
                    daysRemaining=String.valueOf(LicenseNotifier.getDaysUntilExpire(info));
                }
            }
        }
    }

    public static void triggerEvent(Context context, String action) {
        recordLicenseStatus(context, action);
        AnalyticsTracker.trackEvent(
                context,
                AnalyticsTracker.TYPE_PURCHASE_TMMS,
                pendingEvent, "Triggered", 1);
    }
}

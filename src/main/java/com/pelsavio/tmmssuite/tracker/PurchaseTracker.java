/*
 * Logs purchase analytics through Tracker in two steps that share static state. trackTriggerEvent
 * records the source and takes a snapshot of the license: full or trial, expired or not, and a
 * days value for an unexpired license. trackSuccEvent then logs Succeeded under PurchaseTmms for
 * the stored source, plus a PurchaseLP event whose action is the license state and whose label is
 * that days value. It then resets the source and purchaseFrom, so a second success call logs
 * nothing until the next trigger.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.Notification4License;

public class PurchaseTracker {
    public static final String purchaseLabelTriggered = "Triggered";
    public static final String purchaseLabelSucc = "Succeeded";

    public static final String fromVirusScanner = "fromVirusScanner";
    public static final String fromPremIntroPage = "fromPremIntroPage";
    public static final String fromExpiredNtn = "fromExpiredNtn";
    public static final String fromExpireTodayDlg = "fromExpireTodayDlg";
    public static final String fromLostDeviceProt = "fromLostDeviceProtection";
    public static final String fromCallTextBlock = "fromCallTextBlock";
    public static final String fromMenu = "fromMenu";
    public static final String fromSafeSurfing = "fromSafeSurfing";
    public static final String fromDataTheftSacnner = "fromDataTheftScanner";
    public static final String fromMainUI = "fromMainUI";
    public static final String fromSetting = "fromSetting";
    public static final String fromActionRequired = "fromActionRequired";
    public static final String fromScanRsltPage = "fromScanRsltPage";
    public static final String fromWhichNtn = "which_notificatoin";

    /**
     * Set by setTrackInfo and cleared after a logged success; null means no purchase flow is
     * pending.
     */
    private static String sTrackFrom = null;
    public static String license_state = null;
    public static String STATE_TRIVAL_BEFORE_EXPIRE = "Trial_BeforeExpired";
    public static String STATE_TRIVAL_EXPIRED = "Trial_Expired";
    public static String STATE_FULL_BEFORE_EXPIRE = "Full_BeforeExpired";
    public static String STATE_FULL_EXPIRED = "Full_Expired";
    public static String days_before_expire = null;

    public enum purSource {
        NON_IAP, FROM_GP, FROM_OS;
    }

    /**
     * Put back to NON_IAP after each success event that is logged.
     */
    public static purSource purchaseFrom = purSource.NON_IAP;

    public static void setTrackInfo(Context context, String from) {
        sTrackFrom = from;
        // Default for an expired license or missing license information; only the two unexpired
        // branches overwrite it.
        days_before_expire = "0";

        NetworkJobManager nm = NetworkJobManager.getInstance(context);
        NetworkJobManager.LicenseInformation info = Notification4License.getLicenseInformation(context);

        // Full versus trial is decided first, then expiry. For example, an unexpired trial with
        // license information gives Trial_BeforeExpired and the value from getLicenseInfo as text.
        if (LicenseManager.isFullLicense(nm)) {
            if (LicenseManager.isExpired(context)) {
                license_state = STATE_FULL_EXPIRED;
            } else {
                license_state = STATE_FULL_BEFORE_EXPIRE;
                if(info != null){
                    days_before_expire = String.valueOf(Notification4License.getLicenseInfo(info));
                }
            }
        } else {
            if (LicenseManager.isExpired(context)) {
                license_state = STATE_TRIVAL_EXPIRED;
            } else {
                license_state = STATE_TRIVAL_BEFORE_EXPIRE;
                if(info != null){
                    days_before_expire = String.valueOf(Notification4License.getLicenseInfo(info));
                }
            }
        }
    }

    public static void trackTriggerEvent(Context context, String actionName) {
        // setTrackInfo must run first, because the event below reads sTrackFrom, which it sets to
        // actionName.
        setTrackInfo(context, actionName);
        Tracker.trackEvent(context, Tracker.PurchaseTmms, sTrackFrom, purchaseLabelTriggered, 1);
    }

    public static void trackSuccEvent(Context context) {
        // Without a pending trigger nothing is logged and the license snapshot is ignored.
        if (sTrackFrom != null) {
            Tracker.trackEvent(context, Tracker.PurchaseTmms, sTrackFrom, purchaseLabelSucc, 1);
            Tracker.trackEvent(context, Tracker.PurchaseLP, license_state, days_before_expire, 1);
            sTrackFrom = null;
            purchaseFrom = purSource.NON_IAP;
        }
    }
}

package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.util.LicenseNotifier;

/**
 * Expiry checks for the dashboard banner, read from the stored license status.
 */
class LicenseExpiry {
    /**
     * The dashboard starts reminding this many days before the expiry date, the first day on which
     * the license notifications are posted as well.
     */
    static final int EXPIRING_SOON_DAYS = 10;

    /**
     * Whole days left, as LicenseNotifier counts them, or -1 when the license has expired or has
     * no usable expiry date.
     */
    static int getRemainingDays(Context context) {
        LicenseInformation info = NetworkJobManager.getInstance(context).getLicenseStatus();
        if (info == null || TextUtils.isEmpty(info.expireDate)) {
            return -1;
        }
        try {
            return LicenseNotifier.getDaysUntilExpire(info);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Not yet expired, with at most EXPIRING_SOON_DAYS left. Auto-renewal is not considered.
     */
    static boolean isExpiringSoon(Context context) {
        int days = getRemainingDays(context);
        return days >= 0 && days <= EXPIRING_SOON_DAYS;
    }

    /**
     * Expiring soon and not renewed automatically, so the user has to extend the protection.
     */
    static boolean isNearlyExpired(Context context) {
        return isExpiringSoon(context) && !NetworkJobManager.getInstance(context).isAutoRenew();
    }
}

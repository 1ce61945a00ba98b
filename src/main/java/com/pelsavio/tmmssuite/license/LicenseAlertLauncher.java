/*
 * Decides whether to open the expiry-day dialog, and starts it when the license expires today.
 */
package com.pelsavio.tmmssuite.license;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.util.LicenseNotifier;

public class LicenseAlertLauncher {

    public static void showExpiryAlertIfNeeded(Context context) {
        /*
         * Show alert dialog if license expire today
         * 
         * Steps:
         * 1. Check is account has log-in.
         * 2. Check Auto-renew state.
         */
    	if(MUPPreferenceHelper.getInstance(context).isMupMode()) {
    		// MUP devices never get this alert.
    		return;
    	}
        final NetworkJobManager njm = NetworkJobManager.getInstance(context);
        if (njm.isLogin() && njm.isAutoRenew()) {
            return;
        }

        final LicenseInformation license = LicenseNotifier.getLicenseInformation(context);
        if (license != null) {
            final int days = LicenseNotifier.getDaysUntilExpire(license);
            // Only a day count of exactly zero opens the dialog; the biz type is passed on so the
            // dialog can choose buy or renew wording.
            if (days == 0) {
                Intent i = new Intent();
                i.putExtra("LICENSE_STATUS", license.bizType);
                i.setClass(context, LicenseAlertDialog.class);
                // Needed because the caller's context need not be an activity, and Android
                // requires a new task to start an activity from a non-activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}

package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.util.Log;

/**
 * Detects a change of the LDP premium service flag caused by one HTTP job by comparing the value
 * taken before and after it runs, and announces the change.
 */
public class CheckPremiumServiceDelegate implements ExcutionDelegate {
    public static final String TAG = ServiceConfig.makeLogTag(CheckPremiumServiceDelegate.class);

    private Context context = null;

    private boolean originalPremium = false;

    public CheckPremiumServiceDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void beforeExcution() {
        originalPremium = NetworkJobManager.getInstance(context).isHaveLDPPremiumService();
    }

    @Override
    public void afterExcution() {
        boolean newPremium = NetworkJobManager.getInstance(context).isHaveLDPPremiumService();
        if (newPremium != originalPremium) {
            Log.d(TAG, "Premium service status change: " + originalPremium + " to " + newPremium);
            ServiceUtil.onPremiumServiceStatusChange(context);
        }
    }
}

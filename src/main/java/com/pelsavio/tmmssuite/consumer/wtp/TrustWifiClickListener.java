package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.wtp.trust.TrustedWifiStore;

/**
 * Trusts the network of the alert, so it raises no alert again, and closes the alert.
 */
class TrustWifiClickListener implements View.OnClickListener {
    final WtpWifiAlertActivity activity;

    TrustWifiClickListener(WtpWifiAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK, WtpWifiAlertActivity.class.getSimpleName(), "TrustNet", 1);
        TrustedWifiStore.add(activity.getApplicationContext(), activity.wifiName, activity.wifiBssid);
        activity.finish();
    }
}

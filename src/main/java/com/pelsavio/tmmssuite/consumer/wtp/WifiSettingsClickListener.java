package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

/**
 * Opens the system Wi-Fi settings to change network, and closes the alert.
 */
class WifiSettingsClickListener implements View.OnClickListener {
    final WtpWifiAlertActivity activity;

    WifiSettingsClickListener(WtpWifiAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK, WtpWifiAlertActivity.class.getSimpleName(), "changeNet", 1);
        activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        activity.finish();
    }
}

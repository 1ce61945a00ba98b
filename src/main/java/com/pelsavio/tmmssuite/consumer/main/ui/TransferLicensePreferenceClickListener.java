/*
 * Opens the TransferLicense screen only when a network is connected or connecting; otherwise it
 * shows dialog 1016 and records no analytics event.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class TransferLicensePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    TransferLicensePreferenceClickListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        // With no active network the info is null, so null and a disconnected network both take
        // the dialog path, while a connecting network counts as online.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            activity.showDialog(1016);
        } else {
            AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "TransferLicense", 1);
            Intent intent = new Intent(activity, TransferLicense.class);
            activity.startActivity(intent);
        }
        return true;
    }
}

/*
 * Logs an Uninstall button-click event against SettingsActivity and opens the Uninstall activity
 * when the uninstall preference is clicked.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.tmmssuite.consumer.uninstall.Uninstall;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class UninstallPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    UninstallPreferenceListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "Uninstall", 1);
        Intent intent = new Intent(activity, Uninstall.class);
        activity.startActivity(intent);
        // The click is reported as handled; no uninstall step runs here beyond opening that
        // activity.
        return true;
    }
}

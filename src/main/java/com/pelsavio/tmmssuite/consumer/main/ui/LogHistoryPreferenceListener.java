/*
 * Opens LogHistoryActivity from the diagnostic-logs-history preference after logging a
 * DiagnosticLogsHistory button-click event against SettingsActivity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.tmmssuite.supporttool.ui.LogHistoryActivity;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class LogHistoryPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    LogHistoryPreferenceListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "DiagnosticLogsHistory", 1);
        Intent intent = new Intent();
        // The target is set with setClass on an empty Intent, which gives the same explicit
        // component as the two-argument constructor.
        intent.setClass(activity, LogHistoryActivity.class);
        activity.startActivity(intent);
        return true;
    }
}

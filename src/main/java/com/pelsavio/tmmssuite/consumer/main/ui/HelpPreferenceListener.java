/*
 * Logs a Help button-click event and opens HelpActivity when the Help preference is clicked.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.tmmssuite.HelpActivity;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class HelpPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    HelpPreferenceListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "Help", 1);
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
        // Unlike the other settings listeners, this returns false, which reports the click as
        // unhandled to the preference framework.
        return false;
    }
}

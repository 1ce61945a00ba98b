/*
 * Handles a click on the About preference in SettingsActivity: it records a button-click analytics
 * event and then opens AboutPageActivity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    AboutPreferenceClickListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The event is filed under the SettingsActivity simple name with the label "About" and a
        // value of 1, and is logged before the page opens.
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "About", 1);
        Intent intent = new Intent(activity, AboutPageActivity.class);
        activity.startActivity(intent);
        return true;
    }
}

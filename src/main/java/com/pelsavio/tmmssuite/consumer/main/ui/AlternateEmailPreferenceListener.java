/*
 * Opens SecondEmailSetupActivity when the alternate-email preference is clicked, after logging a
 * "SetAlternateEmail" button-click event against SettingsActivity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.tmmssuite.consumer.settings.ui.SecondEmailSetupActivity;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class AlternateEmailPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    AlternateEmailPreferenceListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "SetAlternateEmail", 1);
        Intent intent = new Intent(activity, SecondEmailSetupActivity.class);
        activity.startActivity(intent);
        // Returning true reports the click as handled, so the preference system takes no further
        // action.
        return true;
    }
}

/*
 * Reacts to the app-icon switch: it logs DisplayAppIcon or HideAppIcon, stores the choice with
 * AppPreferences.setShowTball, and then has SettingsActivity apply the icon state.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.preference.Preference;

import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class AppIconPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    AppIconPreferenceChangeListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String label;
        // newValue is cast to Boolean; true maps to the DisplayAppIcon label and false to
        // HideAppIcon.
        if (((Boolean) newValue).booleanValue()) {
            label = "DisplayAppIcon";
        } else {
            label = "HideAppIcon";
        }
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), label, 1);
        AppPreferences.setShowTball(((Boolean) newValue).booleanValue());
        activity.applyIconState();
        // Returning true lets the preference keep the new value.
        return true;
    }
}

/*
 * Applies the help-improve preference: it stores the new Boolean in AppPreferences first, then
 * starts or stops MPA through MpaManager to match.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.preference.Preference;

import com.pelsavio.tmmssuite.consumer.MpaManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

class FeatureTogglePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    FeatureTogglePreferenceChangeListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is saved before MPA is started or stopped, and both branches return true so
        // the preference keeps it.
        AppPreferences.setHelpImproveTmms(((Boolean) newValue).booleanValue());
        if (((Boolean) newValue).booleanValue()) {
            MpaManager.startMpa(activity.getApplicationContext());
            return true;
        }
        MpaManager.stopMpa(activity.getApplicationContext());
        return true;
    }
}

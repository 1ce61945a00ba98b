/*
 * Handles the Buy/Activate preference: it records the click with three trackers and then picks the
 * next screen from the anti-spam license status.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.LicenseTracker;

class BuyActivatePreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    BuyActivatePreferenceListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent intent;
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "BuyActivate", 1);
        // LicenseTracker files this trigger as fromSetting.
        LicenseTracker.triggerEvent(activity.getApplicationContext(), "fromSetting");
        // Step 'L' is saved before navigating, so it is recorded whichever screen opens.
        E2ETracker.saveStep('L');
        // An active status opens InputAKActivity; any other status opens ExtendProtection.
        if (AntiSpamConfig.isStatusActive()) {
            intent = new Intent(activity, InputAKActivity.class);
        } else {
            intent = new Intent(activity, ExtendProtection.class);
        }
        activity.startActivity(intent);
        return true;
    }
}

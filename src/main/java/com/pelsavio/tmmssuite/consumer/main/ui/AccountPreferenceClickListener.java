/*
 * Decides what the account preference does from two states: whether the user is logged in, per
 * NetworkJobManager, and whether settings run in MUP mode, per the activity's mupPreferenceHelper.
 * A logged-in MUP user goes to the MupAgent settings page, a logged-out user is tracked and sent
 * to Login, and a logged-in user outside MUP mode gets no action.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.androidmup.MupNotInstalledException;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class AccountPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    AccountPreferenceClickListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        NetworkJobManager instance = NetworkJobManager.getInstance(activity);
        // Login is checked in both conditions, so a logged-out user in MUP mode falls through to
        // the login path.
        if (activity.mupPreferenceHelper.isMupMode() && instance.isLogin()) {
            try {
                MupAgent.startMupSettingsPage(activity);
            } catch (MupNotInstalledException e) {
                // If the MUP app is absent, the stack trace is printed and nothing is shown to the
                // user.
                e.printStackTrace();
            }
        } else if (!instance.isLogin()) {
            AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "SetupAccount", 1);
            // The static AccountTracker.isFromTip flag picks the trigger label, so the same click
            // counts as coming either from the first-time tip or from settings.
            if (AccountTracker.isFromTip) {
                AccountTracker.trackTriggerEvent(activity.getApplicationContext(), "fromFirstTimeTip");
            } else {
                AccountTracker.trackTriggerEvent(activity.getApplicationContext(), "fromSetting");
            }
            E2ETracker.saveStep('F');
            Intent intent = new Intent();
            intent.setClass(activity, Login.class);
            // The from_page extra is set to 105 for Login to read.
            intent.putExtra("from_page", 105);
            activity.startActivity(intent);
        }
        return true;
    }
}

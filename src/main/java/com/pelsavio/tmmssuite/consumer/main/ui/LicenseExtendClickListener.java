/*
 * A click handler for the license-extend action. It marks the activity and the stored preference
 * as having taken this action, records an analytics event and a license event with source
 * "fromActionRequired", then passes the view to a MainMenuClickListener created with code 11.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.LicenseTracker;

import java.util.Objects;

class LicenseExtendClickListener implements View.OnClickListener {
    final DashboardStatusBannerFragment fragment;

    LicenseExtendClickListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both flags are set before delegating, so they are already in place when code 11 is
        // handled.
        fragment.activity.licenseExtendFromActionRequired = true;
        AppPreferences.setHasTapLicenseExpiredAction(true);
        AnalyticsTracker.trackEvent(fragment.context, AnalyticsTracker.TYPE_BUTTON_CLICK,
                TmmsSuiteComMainEntry.class.getSimpleName(), "LicenseExtendAction", 1);
        LicenseTracker.triggerEvent(fragment.activity, "fromActionRequired");
        new MainMenuClickListener(Objects.requireNonNull(fragment.activity), 11).onClick(v);
    }
}

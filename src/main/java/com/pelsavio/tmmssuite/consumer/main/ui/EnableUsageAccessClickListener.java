/*
 * A click handler that records an "EnableUsageAccess" button-click event. It then passes the same
 * view to a new MainMenuClickListener created with code 18.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.Objects;

class EnableUsageAccessClickListener implements View.OnClickListener {
    final DashboardStatusBannerFragment fragment;

    EnableUsageAccessClickListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(fragment.context, AnalyticsTracker.TYPE_BUTTON_CLICK,
                TmmsSuiteComMainEntry.class.getSimpleName(), "EnableUsageAccess", 1);
        // requireNonNull throws here if the fragment has no activity, so that listener always gets
        // an activity.
        new MainMenuClickListener(Objects.requireNonNull(fragment.activity), 18).onClick(v);
    }
}

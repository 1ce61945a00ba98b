/*
 * A click handler that records an "EnableAccessibility" button-click event. It then passes the
 * same view to a new MainMenuClickListener created with code 19.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.Objects;

class EnableAccessibilityClickListener implements View.OnClickListener {
    final DashboardStatusBannerFragment fragment;

    EnableAccessibilityClickListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(fragment.context, AnalyticsTracker.TYPE_BUTTON_CLICK,
                TmmsSuiteComMainEntry.class.getSimpleName(), "EnableAccessibility", 1);
        // requireNonNull throws here if the fragment has no activity, so that listener always gets
        // an activity.
        new MainMenuClickListener(Objects.requireNonNull(fragment.activity), 19).onClick(v);
    }
}

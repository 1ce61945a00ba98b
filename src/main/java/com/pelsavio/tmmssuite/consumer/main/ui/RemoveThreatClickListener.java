/*
 * A click handler that records a "RemoveThreatAction" button-click event. It then passes the same
 * view to a new MainMenuClickListener built from the fragment's non-null activity with code 12.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.Objects;

class RemoveThreatClickListener implements View.OnClickListener {
    final DashboardStatusBannerFragment fragment;

    RemoveThreatClickListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(fragment.context, AnalyticsTracker.TYPE_BUTTON_CLICK,
                TmmsSuiteComMainEntry.class.getSimpleName(), "RemoveThreatAction", 1);
        new MainMenuClickListener(Objects.requireNonNull(fragment.activity), 12).onClick(v);
    }
}

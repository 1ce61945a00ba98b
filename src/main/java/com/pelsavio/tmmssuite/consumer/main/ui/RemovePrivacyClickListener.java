/*
 * A click handler that records a "RemovePrivacyAction" button-click event. It then passes the same
 * view to a new MainMenuClickListener built from the fragment's non-null activity with code 13.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.Objects;

class RemovePrivacyClickListener implements View.OnClickListener {
    final DashboardStatusBannerFragment fragment;

    RemovePrivacyClickListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(fragment.context, AnalyticsTracker.TYPE_BUTTON_CLICK,
                TmmsSuiteComMainEntry.class.getSimpleName(), "RemovePrivacyAction", 1);
        new MainMenuClickListener(Objects.requireNonNull(fragment.activity), 13).onClick(v);
    }
}

/*
 * A click handler for the scan button. It records a "ScanDevice" button-click event, then passes
 * the same view to a new MainMenuClickListener built from the fragment's non-null activity with
 * code 8.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.Objects;

class ScanDeviceClickListener implements View.OnClickListener {
    final DashboardScanButtonFragment fragment;

    ScanDeviceClickListener(DashboardScanButtonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Analytics
        AnalyticsTracker.trackEvent(fragment.context, AnalyticsTracker.TYPE_BUTTON_CLICK,
                TmmsSuiteComMainEntry.class.getSimpleName(), "ScanDevice", 1);

        new MainMenuClickListener(Objects.requireNonNull(fragment.activity), 8)
                .onClick(v);
    }
}

/*
 * A click handler for the footer's buy/activate button. It records a "BuyActivate" click and a
 * license event with source "fromMainUI", marks the activity, and then passes the view to a
 * MainMenuClickListener created with code 11.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.LicenseTracker;

import java.util.Objects;

class FooterBuyActivateClickListener implements View.OnClickListener {
    final DashboardFooterFragment fragment;

    FooterBuyActivateClickListener(DashboardFooterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(fragment.context, AnalyticsTracker.TYPE_BUTTON_CLICK,
                        TmmsSuiteComMainEntry.class.getSimpleName(), "BuyActivate", 1);
        LicenseTracker.triggerEvent(fragment.context, "fromMainUI");
        // The flag is set before delegating, so it is already true when code 11 is handled.
        fragment.activity.fromMainUi = true;
        new MainMenuClickListener(Objects.requireNonNull(fragment.activity), 11).onClick(v);
    }
}

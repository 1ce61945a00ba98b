/*
 * A click handler that toggles the status banner's drop-down. It hides the drop-down when its
 * status is SHOW and shows it for any other status, then logs the action as a button-click event.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class ToggleBannerClickListener implements View.OnClickListener {
    final DashboardStatusBannerFragment fragment;

    ToggleBannerClickListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The label records which branch ran, so the event names the action taken rather than the
        // state the drop-down was in before the click.
        String label;
        if (fragment.dropDownMenu.getCurrentDropDownStatus() == DropDownStatus.SHOW) {
            fragment.hideDropDown();
            label = "HideAction";
        } else {
            fragment.showDropDown();
            label = "ShowAction";
        }

        // Analytics
        AnalyticsTracker.trackEvent(fragment.context, AnalyticsTracker.TYPE_BUTTON_CLICK,
                TmmsSuiteComMainEntry.class.getSimpleName(), label, 1);
    }
}

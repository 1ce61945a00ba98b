/*
 * A click handler that asks the fragment to close its drop-down on every click, whatever state the
 * drop-down is in.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

class HideBannerClickListener implements View.OnClickListener {
    final DashboardStatusBannerFragment fragment;

    HideBannerClickListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideDropDown();
    }
}

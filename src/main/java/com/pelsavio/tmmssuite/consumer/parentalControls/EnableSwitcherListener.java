package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener;

/**
 * Main switch of the website filter page: stores the new state and updates the page.
 */
class EnableSwitcherListener implements SwitcherListener {

    final WebsiteFilterPageFragment fragment;

    EnableSwitcherListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchChanged(View switcher, boolean isOn) {
        fragment.onPcStatusChanged(isOn);
    }
}

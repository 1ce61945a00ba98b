package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener;

/**
 * Uninstall protection switch: turning it on asks for the needed permissions and device admin
 * (remembering the request until admin is active); turning it off removes the protection.
 */
class UninstallSwitcherListener implements SwitcherListener {

    final WebsiteFilterPageFragment fragment;

    UninstallSwitcherListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchChanged(View switcher, boolean isOn) {
        if (isOn) {
            fragment.pendingUninstallEnable = true;
            fragment.requestUninstallProtection();
        } else {
            fragment.pendingUninstallEnable = false;
            fragment.deactivateUninstallProtection();
            fragment.refreshUninstallUi();
        }
    }
}

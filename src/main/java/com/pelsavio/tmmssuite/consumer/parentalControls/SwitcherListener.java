package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.util.PermissionUtil;

/**
 * Main switch of the app lock page. Turning it on without the needed permissions stores the
 * choice but leaves the page off and opens the permissions dialog; the page turns on when it
 * resumes with the permissions granted.
 */
class SwitcherListener implements com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener {

    final APPLockPageFragment fragment;

    SwitcherListener(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchChanged(View switcher, boolean isOn) {
        AppSettings.setAppLockEnabled(isOn);

        if (!isOn) {
            fragment.setControlsEnabled(false);
            return;
        }

        if (!PermissionUtil.hasPermissions(fragment.getActivity())
                || !PermissionUtil.hasExtraPermissions(fragment.getActivity())) {
            fragment.enableSwitcher.setEnable(false);
            fragment.setControlsEnabled(false);
            fragment.startActivity(new Intent(fragment.getActivity(),
                    PermissionsDialogActivity.class));
            return;
        }

        fragment.setControlsEnabled(true);
        fragment.enableSettingsProtection();
        if (!AppSettings.isSettingsHintShown()) {
            AppSettings.setSettingsHintShown(true);
            fragment.showSettingsHint();
        }
    }
}

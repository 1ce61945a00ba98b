package com.pelsavio.tmmssuite.uninstallprotection;

import android.view.View;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

/**
 * The uninstall protection switch. Both ways need a signed-in account: without one, login opens
 * and the flow goes on when the screen resumes. Turning it on asks for the permissions and then
 * device admin (turning remote wipe on once admin is active); turning it off asks for the
 * password before admin is removed.
 */
class SwitcherListener implements com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener {

    final UninstallProtectionActivity activity;

    SwitcherListener(UninstallProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(View switcher, boolean isOn) {
        activity.pendingRemoteWipe = isOn;
        if (!NetworkJobManager.getInstance(activity).isLogin()) {
            activity.openLogin();
        } else if (isOn) {
            activity.checkPermissions();
        } else {
            activity.startPasswordCheck(UninstallProtectionActivity.REMOVE_ADMIN);
        }
    }
}

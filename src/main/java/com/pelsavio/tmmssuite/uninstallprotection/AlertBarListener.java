package com.pelsavio.tmmssuite.uninstallprotection;

import android.view.View;

import com.pelsavio.tmmssuite.util.PermissionUtil;

/**
 * The alert bar, shown while admin is active but a permission is missing, opens the tutorial of
 * what is missing.
 */
class AlertBarListener implements View.OnClickListener {

    final UninstallProtectionActivity activity;

    AlertBarListener(UninstallProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPermissionTutorial(PermissionUtil.isAlertWindowGranted(activity),
                PermissionUtil.isUsageAccessGranted(activity));
    }
}

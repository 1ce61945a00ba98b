/*
 * Click handler for StartVpnActivity that marks a storage permission check as needed and then
 * opens the permission tutorial.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

class StartVpnClickListener implements View.OnClickListener {
    final StartVpnActivity activity;

    StartVpnClickListener(final StartVpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The preference is stored before the tutorial activity is launched.
        AppPreferences.setNeedCheckStoragePermission(true);
        PermissionTutorialActivity.startWithType(activity, 2);
    }
}

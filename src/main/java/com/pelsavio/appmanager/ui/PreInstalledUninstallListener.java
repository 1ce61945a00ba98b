/*
 * Dialog button that passes the captured AppStatusInfo to the activity's openAppSettings; it does
 * not dismiss the dialog itself.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

import com.pelsavio.appmanager.model.AppStatusInfo;

class PreInstalledUninstallListener implements DialogInterface.OnClickListener {
    final PreInstalledAppsActivity activity;
    final AppStatusInfo appInfo;

    PreInstalledUninstallListener(PreInstalledAppsActivity activity, AppStatusInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings(appInfo);
    }
}

/*
 * Click handler for a pre-installed app row's action button; it passes the row's AppStatusInfo,
 * captured at bind time, to the adapter's activity to open that app's settings.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

import com.pelsavio.appmanager.model.AppStatusInfo;

class AppItemClickListener implements View.OnClickListener {
    final PreInstalledAppsAdapter adapter;
    final AppStatusInfo appInfo;

    AppItemClickListener(PreInstalledAppsAdapter adapter, AppStatusInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    public void onClick(View v) {
        adapter.activity.openAppSettings(appInfo);
    }
}

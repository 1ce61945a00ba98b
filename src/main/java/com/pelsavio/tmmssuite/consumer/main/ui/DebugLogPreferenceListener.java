/*
 * Toggles debug-log collection from settings. A running collection is stopped and dialog 1012 is
 * shown. Otherwise collection starts only when write-external-storage access checks out; if not,
 * the permission is requested or the user is sent to a permission tutorial.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class DebugLogPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    DebugLogPreferenceListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (SettingsActivity.collectingLog) {
            activity.stopLogCollect();
            activity.showDialog(1012, null);
            activity.refreshLogCollectUi();
        } else if (!AppPreferences.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE") && !PermissionHelper.hasPermission((Context) activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Log.d(SettingsActivity.logTag, "Need show dialog");
            PermissionHelper.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
        } else if (!AppPreferences.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE") || PermissionHelper.hasPermission((Context) activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            activity.startLogCollect();
            Toast.makeText(activity, R.string.start_collect_debug_log_prompt, 1).show();
            activity.refreshLogCollectUi();
        } else {
            Log.d(SettingsActivity.logTag, "Go to app info");
            PermissionTutorialActivity.startWithType(activity, 2);
        }
        return true;
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Keeps the app list in step with installs and uninstalls. Updates (a removal and an add with
 * EXTRA_REPLACING) leave the list as it is.
 */
class PackageChangeReceiver extends BroadcastReceiver {

    final APPLockPageFragment fragment;

    PackageChangeReceiver(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info;
            try {
                info = pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            if (!fragment.isLockable(info)) {
                return;
            }
            fragment.addApp(LoadAppsTask.createEntry(pm, info, fragment.prefs));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            fragment.removeAppByPackage(pkg);
        } else {
            return;
        }

        fragment.handler.sendEmptyMessage(AppHandler.MSG_APPS_LOADED);
    }
}

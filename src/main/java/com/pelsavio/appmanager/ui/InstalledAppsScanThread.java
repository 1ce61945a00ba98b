/*
 * Background scan of installed packages for the pre-installed apps screen. It first gets a map
 * from package name to pid: from getRunningPids when NotificationHelper reports enabled, otherwise
 * from the activity's getPsProcessMap. It then builds an AppStatusInfo for each package, marks it
 * running with its process memory when its name is in the map, and posts it to the activity's
 * handler as message 1. Message 2 is posted at the end, or early when the activity is destroyed,
 * and the handler treats it as completion.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.pelsavio.appmanager.model.AppStatusInfo;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.List;
import java.util.Map;

class InstalledAppsScanThread extends Thread {
    final PreInstalledAppsActivity activity;

    InstalledAppsScanThread(PreInstalledAppsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
	public void run() {
        List<PackageInfo> packages = PackageUtil.getInstalledPackages(true);
        if (packages != null && packages.size() > 0) {
            Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT_KEY);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Map<String, Integer> pidMap = null;
            if (NotificationHelper.isEnabled(context)) {
                pidMap = PreInstalledAppsActivity.getRunningPids(context);
            } else {
                pidMap = activity.getPsProcessMap(context);
            }
            for (PackageInfo pkg : packages) {
                // Checked before each package so a destroyed activity stops the scan; message 2 is
                // still sent so the handler's completion path runs.
                if (activity.destroyed) {
                    activity.handler.obtainMessage(2)
                            .sendToTarget();
                    return;
                }
                AppStatusInfo info = activity.buildAppInfo(pkg);
                // Packages for which buildAppInfo returns null are skipped without sending a
                // message.
                if (info != null) {
                    if (pidMap.containsKey(pkg.packageName)) {
                        info.setRunning(true);
                        info.setMemoryUsage(PreInstalledAppsActivity.getProcessMemory(am, pidMap
                                .get(pkg.packageName)));
                    } else {
                        info.setRunning(false);
                    }
                    Logger.log(info.toString());

                    activity.handler.obtainMessage(1,
                            info).sendToTarget();
                }
            }
        }
        // Also reached when no packages are returned, so an empty scan still ends with message 2.
        activity.handler.obtainMessage(2).sendToTarget();
    }
}

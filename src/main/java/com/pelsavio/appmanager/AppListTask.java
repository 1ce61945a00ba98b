/*
 * Background body of an AppListLoader run: it stores a fresh app snapshot on the loader, then
 * walks the installed packages, including uninstalled ones and disabled components per the flags.
 * Each package that toAppInfo converts is reported through the loader's callback. onFinished is
 * sent once, either after the last package or as soon as the loader's running flag is found
 * cleared.
 */
package com.pelsavio.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelsavio.appmanager.model.RecentAppInfo;
import com.pelsavio.tmmssuite.core.util.PackageUtil;

import java.util.List;

class AppListTask implements Runnable {
    final AppListLoader hostRef;

    AppListTask(AppListLoader loader) {
        hostRef = loader;
    }

    @Override
    public void run() {
        hostRef.appSnapshot = hostRef.loadAppSnapshot((Context) hostRef.contextRef.get());

        List<PackageInfo> pkInfos = PackageUtil.getInstalledPackages(true, PackageManager.GET_UNINSTALLED_PACKAGES
                | PackageManager.GET_DISABLED_COMPONENTS
        );
        if (pkInfos != null && pkInfos.size() > 0) {
            for (PackageInfo pkInfo : pkInfos) {
                // Checked before every package, so clearing running stops the loop between items.
                if (!hostRef.running) {
                    if (hostRef.callback != null) {
                        hostRef.callback.onFinished();
                    }
                    return;
                }
                RecentAppInfo appInfo = hostRef.toAppInfo(pkInfo);
                // Packages that toAppInfo maps to null are skipped without a callback.
                if (appInfo != null) {
                    if (hostRef.callback != null) {
                        hostRef.callback.onItemFound(appInfo);
                    }
                }
            }
        }
        if (hostRef.callback != null) {
            hostRef.callback.onFinished();
        }
    }
}

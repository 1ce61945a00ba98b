package com.pelsavio.appmanager.util;

import android.content.Intent;

/**
 * PackageListener under the callback names its screens use: external-storage events arrive as
 * onPackagesAvailable/onPackagesUnavailable and a restart as onHandleForceStop, so an
 * implementation can be registered with PackageMonitor as it is.
 */
public interface PackageChangeListener extends PackageListener {
    public void onPackagesAvailable(String[] packageNames);
    public void onPackagesUnavailable(String[] packageNames);
    public boolean onHandleForceStop(Intent intent, String packageName, int uid, boolean doit);

    @Override
    default void onExternalApplicationsAvailable(String[] pkgList) {
        onPackagesAvailable(pkgList);
    }

    @Override
    default void onExternalApplicationsUnavailable(String[] pkgList) {
        onPackagesUnavailable(pkgList);
    }

    @Override
    default boolean onPackageRestarted(Intent intent, String packageName, int uid, boolean doit) {
        return onHandleForceStop(intent, packageName, uid, doit);
    }
}

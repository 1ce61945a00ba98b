package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the fragment's app list with the lockable installed apps, then tells AppHandler.
 */
class LoadAppsTask implements Runnable {

    final APPLockPageFragment fragment;

    LoadAppsTask(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * One grid entry: package_name, app_name, app_icon and app_check_state (1 locked, 2 unlocked,
     * locked when the package is stored with 1 in the locked-apps preferences).
     */
    static Map createEntry(PackageManager pm, ApplicationInfo info, SharedPreferences prefs) {
        Map app = new HashMap();
        app.put("package_name", info.packageName);
        app.put("app_name", String.valueOf(info.loadLabel(pm)));
        app.put("app_icon", info.loadIcon(pm));
        app.put("app_check_state", prefs.getInt(info.packageName, 0) == 1 ? 1 : 2);
        return app;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        PackageManager pm = fragment.getActivity().getPackageManager();
        List installed = pm.getInstalledApplications(0);

        List apps = new ArrayList();
        int locked = 0;
        for (int i = 0; i < installed.size(); i++) {
            ApplicationInfo info = (ApplicationInfo) installed.get(i);
            if (!fragment.isLockable(info)) {
                continue;
            }
            Map app = createEntry(pm, info, fragment.prefs);
            if (((Integer) app.get("app_check_state")).intValue() == 1) {
                locked++;
            }
            apps.add(app);
        }

        synchronized (fragment.appList) {
            fragment.appList.clear();
            fragment.appList.addAll(apps);
            fragment.lockedCount = locked;
        }
        if (fragment.sortMode == 1) {
            fragment.sortAppsByLockFirst();
        } else {
            fragment.sortAppsByName();
        }
        fragment.handler.sendEmptyMessage(AppHandler.MSG_APPS_LOADED);
    }
}

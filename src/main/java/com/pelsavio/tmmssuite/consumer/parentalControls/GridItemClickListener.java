package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.tmmssuite.consumer.MainService;

import java.util.Map;

/**
 * Tapping an app locks it, or unlocks it when it is locked. Only name order is re-sorted, so the
 * tapped cell stays under the finger in locked-first order.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    final APPLockPageFragment fragment;

    GridItemClickListener(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        synchronized (fragment.appList) {
            if (position < 0 || position >= fragment.appList.size()) {
                return;
            }
            Map app = (Map) fragment.appList.get(position);
            String pkg = (String) app.get("package_name");

            if (((Integer) app.get("app_check_state")).intValue() == 1) {
                fragment.lockedCount--;
                app.put("app_check_state", 2);
                fragment.prefs.edit().remove(pkg).apply();
                AppLockManager.getInstance().unlockApp(app);
            } else {
                // If nothing has been recorded as locked yet, the lock manager is started before
                // the first app is locked.
                if (fragment.prefs.getAll().size() == 0) {
                    AppLockManager.getInstance().start(MainService.getInstance());
                }
                fragment.lockedCount++;
                app.put("app_check_state", 1);
                fragment.prefs.edit().putInt(pkg, 1).apply();
                AppLockManager.getInstance().lockApp(app);
            }
        }

        if (fragment.sortMode == 0) {
            fragment.sortAppsByName();
        }
        fragment.appAdapter.notifyDataSetChanged();
        fragment.updateCounts();
    }
}

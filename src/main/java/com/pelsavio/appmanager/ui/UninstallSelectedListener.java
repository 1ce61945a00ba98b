/*
 * Acts on each checked item from getSelectedItems, in display order. Items whose isSystemApp() is
 * true go to fragment.startUninstall; the others are added to removedPackages and passed to
 * PackageUtil.openAppDetails, one call per item. With nothing selected, a short toast asks for a
 * selection instead. The "uninstallAPP" click event is logged in both cases.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.appmanager.model.RecentAppInfo;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.Iterator;
import java.util.List;

class UninstallSelectedListener implements View.OnClickListener {

    final AppUninstallFragment fragment;

    UninstallSelectedListener(AppUninstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List items = fragment.adapter
                .getSelectedItems();
        // getSelectedItems never returns null, so only the size test decides which branch runs.
        if (items != null && items.size() > 0) {
            Iterator i = items.iterator();
            while (i.hasNext()) {
                RecentAppInfo appItem = (RecentAppInfo) i.next();
                if (appItem.isSystemApp()) {
                    fragment.startUninstall(appItem.getPkgName());
                } else {
                    fragment.removedPackages.add(appItem.getPkgName());
                    PackageUtil.openAppDetails(fragment.getActivity(), appItem.getPkgName());
                }
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.uninstall_need_select_apps,
                    Toast.LENGTH_SHORT).show();
        }
        AnalyticsTracker.trackEvent(fragment.getActivity(),
                AnalyticsTracker.TYPE_BUTTON_CLICK, AppUninstallFragment.class
                        .getSimpleName(), "uninstallAPP", 1);
    }

}

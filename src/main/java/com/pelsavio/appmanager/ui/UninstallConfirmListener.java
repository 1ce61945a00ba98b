/*
 * Confirm button of the per-app uninstall dialog. Items whose isSystemApp() is true go straight to
 * fragment.startUninstall. For other items, the package is recorded in removedPackages and passed
 * to PackageUtil.openAppDetails, and on Lollipop and later a long toast is shown near the top.
 * Both branches end by logging an "uninstallAPPonDetail" button-click event.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.pelsavio.appmanager.model.RecentAppInfo;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class UninstallConfirmListener implements DialogInterface.OnClickListener {

    final AppUninstallFragment fragment;

    final RecentAppInfo appItem;

    UninstallConfirmListener(AppUninstallFragment fragment,
            RecentAppInfo appItem) {
        this.fragment = fragment;
        this.appItem = appItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (appItem.isSystemApp()) {
            fragment.startUninstall(appItem.getPkgName());
        } else {
            // The package is added to removedPackages before openAppDetails is called.
            fragment.removedPackages.add(appItem.getPkgName());

            PackageUtil.openAppDetails(fragment.getActivity(), appItem.getPkgName());
            // The toast appears only from API 21 on; older versions get only the openAppDetails
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Toast toast = Toast.makeText(fragment.getActivity(), R.string.uninstall_for_all_toast,
                        Toast.LENGTH_LONG);
                // The toast is pinned to the top edge, and its vertical offset is 50 passed
                // through NotificationHelper.dipToPixel for this activity.
                toast.setGravity(Gravity.TOP, 0, NotificationHelper.dipToPixel(fragment.getActivity(), 50.0f));
                toast.show();
            }
        }
        AnalyticsTracker.trackEvent(fragment.getActivity(),
                AnalyticsTracker.TYPE_BUTTON_CLICK, AppUninstallFragment.class
                        .getSimpleName(), "uninstallAPPonDetail", 1);
    }
}

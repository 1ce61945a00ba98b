/*
 * Confirm button of the move dialog. It records the app's package in the fragment's
 * pendingPackages, passes the package name to PackageUtil.openAppDetails, and logs a
 * "moveFileOnDetail" button-click event with value 1.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

import com.pelsavio.appmanager.model.AppLocationInfo;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class MoveFileConfirmListener implements DialogInterface.OnClickListener {

    final AppMoveableFragment fragment;

    final AppLocationInfo appItem;

    MoveFileConfirmListener(AppMoveableFragment fragment,
            AppLocationInfo appItem) {
        this.fragment = fragment;
        this.appItem = appItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package is recorded before openAppDetails runs, so pendingPackages already holds it
        // while that screen is open.
        fragment.pendingPackages.add(this.appItem.getPkgName());

        PackageUtil.openAppDetails(fragment.getActivity(), this.appItem.getPkgName());
        AnalyticsTracker.trackEvent(fragment.getActivity(),
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                AppMoveableFragment.class.getSimpleName(), "moveFileOnDetail",
                1);
    }

}

/*
 * Starts bulk APK deletion from the clean button. It stores the adapter's selected paths in the
 * fragment's selectedApkPaths, and DeleteApkResultListener later iterates that same stored list.
 * With no selection, a toast asks the user to pick some APKs. Otherwise a confirm dialog states
 * the count, or the app name when one APK is checked. Every click is logged as a deleteFile button
 * event, whether or not anything was selected.
 */
package com.pelsavio.appmanager.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.appmanager.model.ApkInfo;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.List;

class DeleteApkClickListener implements View.OnClickListener {
    final AppAPKFragment fragment;

    DeleteApkClickListener(AppAPKFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

        fragment.selectedApkPaths = fragment.adapter.getSelectedApps();
        // Null and empty selections both take the toast path, and no dialog opens.
        if (fragment.selectedApkPaths == null || fragment.selectedApkPaths.size() <= 0) {
            Toast.makeText(fragment.getActivity(), R.string.del_need_select_apks, Toast.LENGTH_LONG).show();
        } else {
            String message = fragment.getString(R.string.confirm_delete_apks,
                    fragment.selectedApkPaths.size());
            // Example: one selected path with exactly one checked ApkInfo gives a message naming
            // that app instead of stating the count of 1.
            if (fragment.selectedApkPaths.size() == 1) {
                List<ApkInfo> checkedApps = fragment.adapter.getCheckedItems();
                if (checkedApps != null && checkedApps.size() == 1) {
                    message = fragment.getString(R.string.confirm_delete_apk, checkedApps.get(0)
                            .getAppName());
                }
            }

            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.confirm)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, new DeleteConfirmDismissListener(this))
                    .setPositiveButton(R.string.ok, new DeleteApkResultListener(this)).create()
                    .show();
        }

		AnalyticsTracker.trackEvent(fragment.getActivity(),
				AnalyticsTracker.TYPE_BUTTON_CLICK,
				AppAPKFragment.class.getSimpleName(),
				"deleteFile", 1);
    }
}

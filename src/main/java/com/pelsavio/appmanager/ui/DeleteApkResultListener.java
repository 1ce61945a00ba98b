/*
 * Runs when the bulk delete is confirmed. It deletes each path saved in the fragment's
 * selectedApkPaths, removing successful ones from the adapter and counting the failures. With no
 * failures it shows a success toast. Otherwise an alert reports the failure count, or the app name
 * when exactly one delete fails and exactly one item is checked.
 */
package com.pelsavio.appmanager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelsavio.appmanager.model.ApkInfo;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;

import java.util.List;

class DeleteApkResultListener implements DialogInterface.OnClickListener {
    final DeleteApkClickListener clickListener;

    DeleteApkResultListener(DeleteApkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        int failCount = 0;
        // The loop reads the list stored when the confirm dialog opened, not the adapter's current
        // selection.
        for (String path : clickListener.fragment.selectedApkPaths) {

            if (SizeFormatter.deleteFile(path)) {
                clickListener.fragment.adapter.removeApp(path);
            } else {
                failCount++;
            }
        }

        if (failCount == 0) {
            Toast.makeText(clickListener.fragment.getActivity(),
                    R.string.delete_apks_successfully, Toast.LENGTH_LONG).show();
        } else {
            String message = clickListener.fragment.getString(R.string.failed_delete_apks,
                    failCount);
            // Example: a failCount of 1 with a single checked item yields the message naming the
            // app, while a failCount of 1 with two checked items keeps the count message.
            if (failCount == 1) {
                List<ApkInfo> checkedApps = clickListener.fragment.adapter.getCheckedItems();
                if (checkedApps != null && checkedApps.size() == 1) {
                    message = clickListener.fragment.getString(R.string.failed_delete_apk,
                            checkedApps.get(0).getAppName());
                }
            }

            new AlertDialog.Builder(clickListener.fragment.getActivity())
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new DeleteResultDismissListener(this)).create()
                    .show();
        }
    }
}

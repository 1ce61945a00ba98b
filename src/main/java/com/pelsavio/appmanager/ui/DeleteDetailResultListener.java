/*
 * Performs the single-APK deletion once confirmed, using the fragment and ApkInfo held by the
 * confirm listener. On success, the file path is removed from the adapter, a success toast appears
 * and a deleteFileOnDetail button event is logged. On failure, an alert names the app, and nothing
 * is logged or removed.
 */
package com.pelsavio.appmanager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class DeleteDetailResultListener implements DialogInterface.OnClickListener {
    final DeleteDetailConfirmListener deleteConfirmListener;

    DeleteDetailResultListener(DeleteDetailConfirmListener deleteConfirmListener) {
        this.deleteConfirmListener = deleteConfirmListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The adapter changes only after SizeFormatter.deleteFile reports success, so a failed
        // delete keeps the row listed.
        if (SizeFormatter.deleteFile(deleteConfirmListener.apkInfo.getFilePath())) {
            deleteConfirmListener.fragment.adapter
                    .removeApp(deleteConfirmListener.apkInfo
                            .getFilePath());
            Toast.makeText(deleteConfirmListener.fragment.getActivity(),
                    R.string.delete_apks_successfully, Toast.LENGTH_LONG)
                    .show();

			AnalyticsTracker.trackEvent(
					deleteConfirmListener.fragment.getActivity(),
					AnalyticsTracker.TYPE_BUTTON_CLICK,
					AppAPKFragment.class.getSimpleName(), "deleteFileOnDetail",
					1);
        } else {
            // The alert is cancelable, so the back key also closes it without pressing OK.
            new AlertDialog.Builder(deleteConfirmListener.fragment.getActivity())
                    .setTitle(R.string.app_name)
                    .setMessage(
                            deleteConfirmListener.fragment.getString(
                                    R.string.failed_delete_apk,
                                    deleteConfirmListener.apkInfo.getAppName()))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new DeleteDetailFailDismissListener(this))
                    .create().show();
        }
    }
}

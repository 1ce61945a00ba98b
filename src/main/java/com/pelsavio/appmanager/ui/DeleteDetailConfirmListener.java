/*
 * Handles the delete choice in an APK's detail dialog by closing that dialog and opening a second
 * confirmation that names the app. The cancel and result listeners it creates read its fragment
 * and apkInfo fields, so both act on the same APK.
 */
package com.pelsavio.appmanager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelsavio.appmanager.model.ApkInfo;
import com.pelsavio.tmmspersonal.isp.full.R;

class DeleteDetailConfirmListener implements DialogInterface.OnClickListener {
    final AppAPKFragment fragment;
    final ApkInfo apkInfo;

    DeleteDetailConfirmListener(AppAPKFragment fragment, ApkInfo apkInfo) {
        this.fragment = fragment;
        this.apkInfo = apkInfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first keeps the detail dialog from staying open underneath the new
        // confirmation.
        dialog.dismiss();
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.confirm)
                .setMessage(
                        fragment.getString(R.string.confirm_delete_apk, apkInfo
                                .getAppName()))
                .setNegativeButton(R.string.cancel,
                        new DeleteDetailCancelListener(this))
                .setPositiveButton(R.string.ok,
                        new DeleteDetailResultListener(this)).create().show();
    }
}

/*
 * Launches the system package installer for one APK by sending an ACTION_VIEW intent that carries
 * a file URI and the APK MIME type.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelsavio.appmanager.model.ApkInfo;

class InstallApkClickListener implements DialogInterface.OnClickListener {
    final AppAPKFragment fragment;
    final ApkInfo apkInfo;

    InstallApkClickListener(AppAPKFragment fragment, ApkInfo apkInfo) {
        this.fragment = fragment;
        this.apkInfo = apkInfo;
    }

    public void onClick(DialogInterface dlg, int id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkInfo.getFilePath()),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        fragment.startActivity(intent);
    }
}

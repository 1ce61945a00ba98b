/*
 * Receives scan progress messages on the handler's thread and applies them to the APK fragment's
 * widgets and adapter. Code 0 disables the clean button and the select-all box while a scan runs.
 * Code 1 adds one ApkInfo taken from msg.obj. Codes 2 and 30 re-enable those controls, hide a
 * progress bar, refresh the summary and store the adapter's count and total size in
 * AppPreferences.
 */
package com.pelsavio.appmanager.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsavio.appmanager.model.ApkInfo;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

class ApkFragmentHandler extends Handler {
    final AppAPKFragment fragment;

    ApkFragmentHandler(AppAPKFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment is removed or detached are dropped, so widget
        // updates and getString calls never run without an attached fragment.
        if (!fragment.isAdded() || fragment.isDetached())
            return;

        switch (msg.what) {
        case 0:
            fragment.cleanButton
                    .setEnabled(false);
            fragment.selectAllCheckBox
                    .setEnabled(false);
            break;
        case 1: {
            ApkInfo apkInfo = (ApkInfo) msg.obj;
            fragment.adapter.addApp(apkInfo, false);
        }
            break;
        case 2:
            fragment.cleanButton
                    .setEnabled(true);
            fragment.selectAllCheckBox
                    .setEnabled(true);
            fragment.progressBar
                    .setVisibility(View.GONE);
            fragment.updateSummary(fragment.getApkCount(),
                    fragment.getApkTotalSize());

            AppPreferences.setAppManApkNum(fragment.adapter.getTotalChildCount());
            AppPreferences.setAppManApkSize(fragment.adapter.getTotalSize());

            break;
        // Code 30 hides limitProgressBar rather than progressBar, and formats the adapter's child
        // count into the too_many_apks text before saving that same count.
        case 30: {
            fragment.cleanButton
                    .setEnabled(true);
            fragment.selectAllCheckBox
                    .setEnabled(true);
            fragment.limitProgressBar
                    .setVisibility(View.GONE);

            int total = fragment.adapter.getTotalChildCount();
            fragment.tooManyApksText
                    .setText(fragment.getString(R.string.too_many_apks, total));

            fragment.updateSummary(fragment.getApkCount(),
                    fragment.getApkTotalSize());

            AppPreferences.setAppManApkNum(total);
            AppPreferences.setAppManApkSize(fragment.adapter.getTotalSize());
        }
            break;
        }
    }
}

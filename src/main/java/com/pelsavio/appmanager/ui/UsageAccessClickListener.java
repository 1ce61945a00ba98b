/*
 * Opens the system usage access settings screen for a result, with request code 12031 delivered to
 * the fragment's onActivityResult. If starting it throws, for example ActivityNotFoundException
 * when no activity handles the action, the error is logged and an alert with an OK button explains
 * the failure.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

class UsageAccessClickListener implements View.OnClickListener {

    final AppUninstallFragment fragment;

    UsageAccessClickListener(AppUninstallFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * The InlinedApi suppression covers ACTION_USAGE_ACCESS_SETTINGS, a constant added in API 21
     * and copied into the code when it is compiled.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            fragment.startActivityForResult(intent, 12031);
            
        } catch (Exception e) {
            Logger.e("Could not to REQUEST_PERMISSION_USAGE");
            e.printStackTrace();
            
            // The alert is cancelable, so the back key closes it as well as the OK button.
            AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.app_man_failed_access_usage)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new UsageAccessDismissListener(this))
                    .create();
            dialog.show();
        }
    }

}

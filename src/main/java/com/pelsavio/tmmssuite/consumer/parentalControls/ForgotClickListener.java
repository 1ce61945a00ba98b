package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Intent;
import android.view.View;

/**
 * "Forgot password?" inside the forgotten pattern/PIN dialog: opens the web page to reset the
 * account password, and marks the package so the dialog comes back when the user returns.
 */
class ForgotClickListener implements View.OnClickListener {

    final APPLockScreenActivity activity;

    ForgotClickListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forgotPasswordPrefs.edit().putBoolean(activity.packageName, true).commit();
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.startActivity(new Intent(activity, ForgetPasswordWebViewActivity.class));
    }
}

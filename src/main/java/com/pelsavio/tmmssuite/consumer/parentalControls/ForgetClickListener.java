package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Intent;
import android.view.View;

/**
 * "Forgot ..." under the lock: a forgotten account password opens the web page to reset it, a
 * forgotten pattern or PIN opens the dialog that asks for the account password instead.
 */
class ForgetClickListener implements View.OnClickListener {

    final APPLockScreenActivity activity;

    ForgetClickListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lockType == 0) {
            activity.startActivity(new Intent(activity, ForgetPasswordWebViewActivity.class));
        } else {
            activity.showForgetPasswordDialog();
        }
    }
}

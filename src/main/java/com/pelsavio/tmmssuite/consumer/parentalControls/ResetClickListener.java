package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.pelsavio.tmmssuite.settings.AppSettings;

/**
 * "Reset" in the hint shown after unlocking with the account password: drops the pattern or PIN,
 * so the lock goes back to the account password (type 0), then closes the hint.
 */
class ResetClickListener implements View.OnClickListener {

    final APPLockScreenActivity activity;

    final AlertDialog dialog;

    ResetClickListener(APPLockScreenActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppSettings.setLockType(0);
        AppSettings.setLockPassword(null);
        activity.getSharedPreferences("sharedPref_app_lock_password_timestamp",
                Context.MODE_PRIVATE).edit().clear().commit();
        dialog.dismiss();
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.AlertDialog;
import android.view.View;

import com.pelsavio.tmmssuite.settings.AppSettings;

/**
 * "Reset" in the forgotten pattern/PIN dialog: drops the pattern or PIN so the lock goes back to
 * the account password (type 0), then closes the dialog.
 */
class ResetPasswordClickListener implements View.OnClickListener {

    final ParentalControlsActivity activity;

    final AlertDialog dialog;

    ResetPasswordClickListener(ParentalControlsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppSettings.setLockType(0);
        AppSettings.setLockPassword(null);
        dialog.dismiss();
    }
}

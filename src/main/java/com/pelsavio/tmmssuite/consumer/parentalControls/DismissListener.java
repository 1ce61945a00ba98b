package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.DialogInterface;

/**
 * The reset hint is the last step after unlocking with the account password: closing it closes
 * the lock screen.
 */
class DismissListener implements DialogInterface.OnDismissListener {

    final APPLockScreenActivity activity;

    DismissListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}

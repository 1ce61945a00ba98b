package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * Cancel in the forgotten pattern/PIN dialog of the lock screen.
 */
class CancelClickListener implements View.OnClickListener {

    final APPLockScreenActivity activity;

    CancelClickListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}

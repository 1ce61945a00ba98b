package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * Cancel on the set-PIN screen: leaves without changing the lock.
 */
class PinCancelClickListener implements View.OnClickListener {

    final APPLockPincodeActivity activity;

    PinCancelClickListener(APPLockPincodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * The action bar title of the lock screen (shown for our own pages): leaves like the back key.
 */
class TitleClickListener implements View.OnClickListener {

    final APPLockScreenActivity activity;

    TitleClickListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * The settings-icon hint is closed with OK.
 */
class OkClickListener implements View.OnClickListener {

    final HintLockSettingActivity activity;

    OkClickListener(HintLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

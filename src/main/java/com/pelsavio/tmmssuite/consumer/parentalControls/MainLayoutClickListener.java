package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * A tap anywhere on the usage access hint closes it.
 */
class MainLayoutClickListener implements View.OnClickListener {

    final HintLockSettingActivity activity;

    MainLayoutClickListener(HintLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

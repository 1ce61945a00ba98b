package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * Closes the menu tip.
 */
class DoneClickListener implements View.OnClickListener {

    final HintLockSettingActivity activity;

    DoneClickListener(HintLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * Closes the website filter hint.
 */
class DescDoneClickListener implements View.OnClickListener {

    final HintLockSettingActivity activity;

    DescDoneClickListener(HintLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

package com.pelsavio.tmmssuite.ext.wtp.action;

import android.view.View;

/**
 * Closes the URL alert.
 */
class CancelClickListener implements View.OnClickListener {
    final RealtimeAlert4Url activity;

    CancelClickListener(RealtimeAlert4Url activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

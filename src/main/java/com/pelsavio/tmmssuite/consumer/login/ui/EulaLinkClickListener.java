/*
 * When the EULA link is clicked, records a tracking event with the strings "Full" and "EULA"; the
 * shown code does nothing else on the click.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.view.View;

import com.pelsavio.tmmssuite.util.ActionTrackUtil;

class EulaLinkClickListener implements View.OnClickListener {
    final EulaActivity activity;

    EulaLinkClickListener(EulaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ActionTrackUtil.trackEvent(activity, "Full",
                "EULA");
    }
}

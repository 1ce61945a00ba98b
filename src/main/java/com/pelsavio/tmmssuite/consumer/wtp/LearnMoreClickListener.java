package com.pelsavio.tmmssuite.consumer.wtp;

import android.app.AlertDialog;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Explains why an open Wi-Fi network is unsafe.
 */
class LearnMoreClickListener implements View.OnClickListener {
    final WtpWifiAlertActivity activity;

    LearnMoreClickListener(WtpWifiAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.learn_more)
                .setMessage(R.string.wifi_unsafe_learn_more)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}

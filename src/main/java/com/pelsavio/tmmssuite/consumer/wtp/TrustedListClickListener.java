package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Intent;
import android.view.View;

/**
 * Opens the trusted Wi-Fi list.
 */
class TrustedListClickListener implements View.OnClickListener {
    final WtpWifiCheckerFragment fragment;

    TrustedListClickListener(WtpWifiCheckerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), WtpTrustedWifiActivity.class));
    }
}

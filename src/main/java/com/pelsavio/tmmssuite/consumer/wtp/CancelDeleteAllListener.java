package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;

class CancelDeleteAllListener implements DialogInterface.OnClickListener {
    final WtpTrustedWifiActivity activity;

    CancelDeleteAllListener(WtpTrustedWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

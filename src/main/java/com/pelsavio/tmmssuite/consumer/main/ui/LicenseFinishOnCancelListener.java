/*
 * Finishes the LicenseExtend screen when its dialog is cancelled instead of answered with a
 * button, such as with the back key.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class LicenseFinishOnCancelListener implements DialogInterface.OnCancelListener {
    final LicenseExtend activity;

    LicenseFinishOnCancelListener(final LicenseExtend activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}

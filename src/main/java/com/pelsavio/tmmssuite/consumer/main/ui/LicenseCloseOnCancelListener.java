/*
 * Closes the LicenseExtend screen when the dialog it is attached to is cancelled, for example with
 * the back key.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class LicenseCloseOnCancelListener implements DialogInterface.OnCancelListener {
    final LicenseExtend activity;

    LicenseCloseOnCancelListener(final LicenseExtend activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}

/*
 * Dialog button handler that closes the LicenseExtend screen; the which argument is ignored, so
 * any button it is set on does the same.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class LicenseOkClickListener implements DialogInterface.OnClickListener {
    final LicenseExtend activity;

    LicenseOkClickListener(final LicenseExtend activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}

package com.pelsavio.tmmssuite.license;

import android.view.View;

/**
 * Closes the license alert.
 */
class CancelClickListener implements View.OnClickListener {
    final LicenseAlertDialog dialog;

    CancelClickListener(final LicenseAlertDialog licenseAlertDialog) {
        dialog = licenseAlertDialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.finish();
    }
}

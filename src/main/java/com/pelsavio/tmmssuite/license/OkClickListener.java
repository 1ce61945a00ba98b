/*
 * Handles the OK button of the expiry-day dialog. It records tracking steps, then opens
 * activation-key entry when AntiSpamConfig's status is active, and otherwise the extend-protection
 * screen named by a class string. It then closes the dialog.
 */
package com.pelsavio.tmmssuite.license;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.LicenseTracker;

class OkClickListener implements View.OnClickListener {
    final LicenseAlertDialog dialog;

    OkClickListener(final LicenseAlertDialog licenseAlertDialog) {
        dialog = licenseAlertDialog;
    }

    @Override
    public void onClick(final View v) {
        LicenseTracker.triggerEvent(dialog, "fromExpireTodayDlg");
        E2ETracker.saveStep('N');

        final Intent goAntivirus = new Intent();
        if (AntiSpamConfig.isStatusActive()) {
            goAntivirus.setClass(dialog, InputAKActivity.class);
        } else {
            goAntivirus.setClassName(dialog, "com.pelsavio." + "tmmssuite"
                    + ".consumer.main.ui.ExtendProtection");
        }
        dialog.startActivity(goAntivirus);
        // Finishing removes the alert, so returning from the opened screen does not show it again.
        dialog.finish();
    }
}

package com.pelsavio.tmmssuite.uninstallprotection;

import android.content.DialogInterface;

/**
 * Closes the notice that remote wipe was turned on with uninstall protection.
 */
class RemoteWipeDialogListener implements DialogInterface.OnClickListener {

    final UninstallProtectionActivity activity;

    RemoteWipeDialogListener(UninstallProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

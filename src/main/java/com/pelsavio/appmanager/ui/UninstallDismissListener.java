/*
 * Dialog button handler for the uninstall fragment whose only action is to dismiss the dialog.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class UninstallDismissListener implements DialogInterface.OnClickListener {
    
    final AppUninstallFragment fragment;

    UninstallDismissListener(AppUninstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

/*
 * OK button handler for the alert shown when usage access settings cannot be opened; its only
 * action is to dismiss the dialog.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class UsageAccessDismissListener implements DialogInterface.OnClickListener {

    final UsageAccessClickListener parent;

    UsageAccessDismissListener(UsageAccessClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

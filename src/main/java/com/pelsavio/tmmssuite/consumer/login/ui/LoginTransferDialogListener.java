/*
 * Opens the license transfer screen from Login and then dismisses the dialog that offered it.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class LoginTransferDialogListener implements DialogInterface.OnClickListener {
    final Login login;

    LoginTransferDialogListener(Login login) {
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        login.openTransferLicense();
        dialog.dismiss();
    }
}

/*
 * Closes the dialog whose button was clicked and does nothing else, leaving the Login activity
 * open.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class LoginDismissDialogListener implements DialogInterface.OnClickListener {
    final Login login;

    LoginDismissDialogListener(Login login) {
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

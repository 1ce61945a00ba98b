/*
 * Dismisses the dialog first and then finishes the Login activity, so this button leaves the login
 * screen.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class LoginFinishDialogClickListener implements DialogInterface.OnClickListener {
    final Login login;

    LoginFinishDialogClickListener(Login login) {
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        login.finish();
    }
}

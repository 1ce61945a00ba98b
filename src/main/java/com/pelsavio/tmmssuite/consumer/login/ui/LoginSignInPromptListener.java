package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

/**
 * Closes the account hint dialog (1018); Login stays open.
 */
class LoginSignInPromptListener implements DialogInterface.OnClickListener {
    final Login login;

    LoginSignInPromptListener(Login login) {
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

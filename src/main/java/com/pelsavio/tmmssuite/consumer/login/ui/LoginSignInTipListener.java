package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

/**
 * Closes the sign-in tip dialog (1021); Login stays open.
 */
class LoginSignInTipListener implements DialogInterface.OnClickListener {
    final Login login;

    LoginSignInTipListener(Login login) {
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

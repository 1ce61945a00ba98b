package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

/**
 * Closes the no-connection dialog (1017); Login stays open.
 */
class LoginNoInternetListener implements DialogInterface.OnClickListener {
    final Login login;

    LoginNoInternetListener(Login login) {
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

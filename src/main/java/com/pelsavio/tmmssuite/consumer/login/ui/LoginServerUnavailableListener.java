package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

/**
 * Closes the server-unavailable dialog (1016) and leaves Login open for another try.
 */
class LoginServerUnavailableListener implements DialogInterface.OnClickListener {
    final Login login;

    LoginServerUnavailableListener(Login login) {
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Runs when a login dialog is cancelled. If a job manager exists, it cancels the login request for
 * the screen's auth-key token, and it always closes the login screen.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final Login login;
    
    LoginCancelListener(Login login) {
        this.login = login;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if (login.networkJobManager != null) {
            login.networkJobManager.cancelLogin(login.authKeyToken);
        }
        login.finish();        
    }
}

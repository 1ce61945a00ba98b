/*
 * Dialog button that calls openTransferLicense on the login screen and then dismisses the dialog.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener {
    final Login login;
    
    LoginRetryListener(Login login) {
        this.login = login;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.openTransferLicense();
        dialog.dismiss();        
    }
}

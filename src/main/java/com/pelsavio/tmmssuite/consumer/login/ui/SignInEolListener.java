/*
 * OK button of the server end-of-life dialog (274). It dismisses the dialog and closes the sign-in
 * pop-up without setting a result code.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class SignInEolListener implements DialogInterface.OnClickListener {
    final SignInPopupActivity signInActivity;
    
    SignInEolListener(SignInPopupActivity signInActivity) {
        this.signInActivity = signInActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        signInActivity.finish();        
    }
}

/*
 * OK button of the pop-up's server-unavailable dialog (1016), which is shown for error 1001. It
 * only dismisses the dialog, leaving the pop-up open.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class SignInServerUnavailableListener implements DialogInterface.OnClickListener {
    final SignInPopupActivity signInActivity;
    
    SignInServerUnavailableListener(SignInPopupActivity signInActivity) {
        this.signInActivity = signInActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}

/*
 * OK button of the pop-up's no-internet dialog (1017). It only dismisses the dialog, leaving the
 * pop-up open so the user can try again.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class SignInDismissListener implements DialogInterface.OnClickListener {
    final SignInPopupActivity signInActivity;
    
    SignInDismissListener(SignInPopupActivity signInActivity) {
        this.signInActivity = signInActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

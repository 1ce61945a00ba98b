/*
 * Cancel button of a login dialog. It reports a success step with null extra data to the
 * end-to-end tracker, dismisses the dialog and calls goToMainPage on the login screen with both
 * flags false.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class LoginCancelClickListener implements DialogInterface.OnClickListener {
    final Login login;
    final Context context;
    
    LoginCancelClickListener(Login login, Context context) {
        this.login = login;
        this.context = context;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        E2ETracker.trackSuccess(context.getApplicationContext(), null);
        dialog.dismiss();
        login.goToMainPage(false, false);
    }
}

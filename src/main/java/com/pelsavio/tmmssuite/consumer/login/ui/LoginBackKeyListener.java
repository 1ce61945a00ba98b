/*
 * Key listener for a login dialog. Its BACK handling first reports to the end-to-end tracker: a
 * full back event when the tracker allows back, otherwise only a mark that back was pressed. Then
 * it dismisses the dialog and calls goToMainPage with both flags false.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class LoginBackKeyListener implements DialogInterface.OnKeyListener {
    final Login login;
    final Context context;
    
    LoginBackKeyListener(Login login, Context context) {
        this.login = login;
        this.context = context;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // every key is consumed; BACK dismisses the dialog and goes to the main page
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (E2ETracker.isBackAllowed()) {
                E2ETracker.trackBack(context.getApplicationContext());
            } else {
                E2ETracker.markBackPressed();
            }
            dialog.dismiss();
            login.goToMainPage(false, false);
        }
        
        return true;
    }
}

/*
 * Handles keys on a Login dialog. The back key records a tracked back action when E2ETracker
 * allows it, or else only marks that back was pressed, and then dismisses the dialog. Returning
 * true consumes every key, including non-back keys, so the dialog's default key handling never
 * runs.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class LoginBackDismissListener implements DialogInterface.OnKeyListener {
    final Login login;

    LoginBackDismissListener(Login login) {
        this.login = login;
    }

    public boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (E2ETracker.isBackAllowed()) {
                E2ETracker.trackBack(login.getApplicationContext());
            } else {
                E2ETracker.markBackPressed();
            }
            dialog.dismiss();
        }
        return true;
    }
}

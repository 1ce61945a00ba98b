/*
 * On the cancel button, records the cancel with E2ETracker, lets Login route back according to its
 * fromPage, and then dismisses the dialog.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class LoginTrackerCancelListener implements DialogInterface.OnClickListener {
    final Login login;

    LoginTrackerCancelListener(Login login) {
        this.login = login;
    }

    public void onClick(DialogInterface dialog, int which) {
        E2ETracker.trackCancel(login.getApplicationContext());
        login.routeByFromPage();
        dialog.dismiss();
    }
}

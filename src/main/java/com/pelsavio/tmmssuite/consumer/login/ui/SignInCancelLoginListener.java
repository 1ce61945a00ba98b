/*
 * Runs when the sign-in progress dialog is cancelled. It aborts the pending auth-key request using
 * the ID that attemptSignIn stored, then closes the pop-up without setting a result.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.DialogInterface;

class SignInCancelLoginListener implements DialogInterface.OnCancelListener {
    final SignInPopupActivity signInActivity;
    
    SignInCancelLoginListener(SignInPopupActivity signInActivity) {
        this.signInActivity = signInActivity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if (signInActivity.jobManager != null) {
            signInActivity.jobManager.cancelLogin(signInActivity.requestId);
        }
        signInActivity.finish();
    }
}

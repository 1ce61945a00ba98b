/*
 * Forwards each sign-in button click to attemptSignIn, which checks the password and starts the
 * auth-key request when online.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.view.View;

class SignInButtonListener implements View.OnClickListener {
    final SignInPopupActivity signInActivity;
    
    SignInButtonListener(SignInPopupActivity signInActivity) {
        this.signInActivity = signInActivity;
    }
    
    @Override
    public void onClick(View v) {
        signInActivity.attemptSignIn();        
    }
    
}

/*
 * Sign-in button on the login screen. It logs a "SignIn" button-click event, then runs the same
 * validateAndSignIn path as the enter-key listener.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class LoginSignInClickListener implements View.OnClickListener {
    final Login login;
    
    LoginSignInClickListener(Login login) {
        this.login = login;
    }
    
    @Override
    public void onClick(View v) {
        // track click event
        AnalyticsTracker.trackEvent(login,
        		AnalyticsTracker.TYPE_BUTTON_CLICK,
                Login.class.getSimpleName(),
                "SignIn",
                1);

        login.validateAndSignIn();        
    }
}

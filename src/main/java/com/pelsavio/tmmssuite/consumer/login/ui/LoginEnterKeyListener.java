/*
 * Lets ENTER or D-pad center, on key down only, submit the login form through validateAndSignIn
 * and consumes those keys. Other keys and key-up events return false, so the field handles them
 * normally.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.view.KeyEvent;
import android.view.View;

class LoginEnterKeyListener implements View.OnKeyListener {
    final Login login;
    
    LoginEnterKeyListener(Login login) {
        this.login = login;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                login.validateAndSignIn();
                return true;
            }
        }
        
        return false;
    }
}

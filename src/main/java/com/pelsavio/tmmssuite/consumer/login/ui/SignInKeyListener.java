/*
 * Key listener on the pop-up's password field. On key down of ENTER or D-pad center, it hides the
 * soft keyboard, calls attemptSignIn and consumes the key; everything else falls through to the
 * field.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SignInKeyListener implements View.OnKeyListener {
    final SignInPopupActivity signInActivity;
    
    SignInKeyListener(SignInPopupActivity signInActivity) {
        this.signInActivity = signInActivity;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                {
                    InputMethodManager imm = (InputMethodManager) signInActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if( imm != null){
                        // getSystemService may return null; the hide is then skipped and sign-in
                        // still proceeds.
                        imm.hideSoftInputFromWindow(signInActivity.passwordEdit.getWindowToken(), 0);
                    }
                }
                signInActivity.attemptSignIn();
                return true;
            }
        }

        return false;        
    }
}

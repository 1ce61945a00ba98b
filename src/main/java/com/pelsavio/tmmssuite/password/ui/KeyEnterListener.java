/*
 * Submits the password typed into PasswordCheckActivity when Enter or the D-pad center key is
 * pressed, hiding the soft keyboard first.
 */
package com.pelsavio.tmmssuite.password.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyEnterListener implements View.OnKeyListener {

    final PasswordCheckActivity activity;

    KeyEnterListener(PasswordCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event acts, so one press submits once rather than again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(
                                activity.passwordEdit.getWindowToken(), 0);
                    }
                    activity.submitPassword();
                    // Returning true consumes the key; other keys and key-up events return false,
                    // so the EditText still handles normal typing.
                    return true;
                }
            }
        }
        return false;
    }
}

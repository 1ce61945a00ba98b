package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.KeyEvent;
import android.view.View;

/**
 * The Enter key in the password field works like the unlock button.
 */
class PasswordKeyListener implements View.OnKeyListener {

    final APPLockScreenActivity activity;

    PasswordKeyListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            new UnlockClickListener(activity).unlock();
        }
        return true;
    }
}

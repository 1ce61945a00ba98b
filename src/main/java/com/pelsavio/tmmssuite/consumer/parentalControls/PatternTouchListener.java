package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starting a new pattern clears the old error text; the touch itself is left to the pattern view.
 */
class PatternTouchListener implements View.OnTouchListener {

    final APPLockScreenActivity activity;

    PatternTouchListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.passwordErrorView.setText("");
        }
        return false;
    }
}

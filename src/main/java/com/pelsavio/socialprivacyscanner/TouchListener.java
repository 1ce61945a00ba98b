package com.pelsavio.socialprivacyscanner;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the sign-in WebView focus on touch so its text fields get the keyboard.
 */
class TouchListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchListener(MainActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted a second after the set-PIN screen resumes: focuses the PIN field and shows the keyboard.
 */
class PinDelayRunnable implements Runnable {

    final APPLockPincodeActivity activity;

    PinDelayRunnable(APPLockPincodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pinView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.pinView, InputMethodManager.SHOW_IMPLICIT);
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

import com.pelsavio.tmmssuite.util.PatternView;

/**
 * A finished pattern on the lock screen is checked against the saved one.
 */
class PatternCompleteListener implements PatternView.OnCompleteListener {

    final APPLockScreenActivity activity;

    PatternCompleteListener(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String pattern) {
        activity.verifyPattern(pattern);
    }
}

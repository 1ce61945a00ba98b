package com.pelsavio.tmmssuite.consumer.parentalControls;

import com.pelsavio.tmmssuite.util.PatternView;

/**
 * A finished pattern on the set-pattern screen: the first one drawn, or its confirmation.
 */
class PatternCompleteListener2 implements PatternView.OnCompleteListener {

    final APPLockPatternActivity activity;

    PatternCompleteListener2(APPLockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String pattern) {
        if (activity.firstPattern == null) {
            activity.handleFirstPattern(pattern);
        } else {
            activity.handleConfirmPattern(pattern);
        }
    }
}

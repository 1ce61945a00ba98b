package com.pelsavio.tmmssuite.consumer.parentalControls;

import com.pelsavio.tmmssuite.util.PatternView;

/**
 * A finished pattern on the set-pattern screen: the first one drawn, or its confirmation.
 */
class SetPatternCompleteListener implements PatternView.OnCompleteListener {

    final APPLockPatternActivity activity;

    SetPatternCompleteListener(APPLockPatternActivity activity) {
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

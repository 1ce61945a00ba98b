package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * The PIN is checked as soon as its fourth digit is typed.
 */
class PinTextWatcher extends PinWatcher {

    final APPLockScreenActivity activity;

    PinTextWatcher(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    void onPin(String pin) {
        activity.verifyPin();
    }
}

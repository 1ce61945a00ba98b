package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The PIN is checked as soon as its fourth digit is typed.
 */
class PinTextWatcher implements TextWatcher {

    final APPLockScreenActivity activity;

    PinTextWatcher(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 4) {
            activity.verifyPin();
        }
    }
}

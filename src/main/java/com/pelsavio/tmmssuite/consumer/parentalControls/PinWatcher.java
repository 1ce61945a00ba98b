package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A PIN field of app lock: the PIN is taken as soon as its fourth digit is typed.
 */
abstract class PinWatcher implements TextWatcher {

    /** The four digits typed. */
    abstract void onPin(String pin);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 4) {
            onPin(s.toString());
        }
    }
}

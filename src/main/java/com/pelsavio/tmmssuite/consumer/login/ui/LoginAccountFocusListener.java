/*
 * Normalises the account field on each focus change by stripping all whitespace. When focus is
 * lost, it shows an error label if the account is empty or fails the e-mail check, and hides the
 * label otherwise.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.view.View;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;

class LoginAccountFocusListener implements View.OnFocusChangeListener {
    final Login login;
    
    LoginAccountFocusListener(Login login) {
        this.login = login;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText et = (EditText)v;
        String account = et.getText().toString().replaceAll("\\s", "");
        login.accountEdit.setText(account);
        if (!hasFocus) {
            if (account.length() < 1) {
                login.accountErrorView.setVisibility(View.VISIBLE);
                login.accountErrorView.setText(R.string.account_required);
            } else if (!Login.isValidEmail(account)) {
                login.accountErrorView.setVisibility(View.VISIBLE);
                login.accountErrorView.setText(R.string.invalid_account);
            } else {
                // INVISIBLE keeps the label's space in the layout, so the form does not shift as
                // the error toggles.
                login.accountErrorView.setVisibility(View.INVISIBLE);
            }
        }
    }
}

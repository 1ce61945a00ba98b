/*
 * OK-button handler for the license page's JavaScript prompt dialog. It reads the EditText only at
 * click time, so prompt() receives what was typed, or the default value if it was left unedited.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class LicensePromptOkListener implements DialogInterface.OnClickListener {
    final LicenseChromeClient owner;
    final JsPromptResult result;
    final EditText editText;

    LicensePromptOkListener(LicenseChromeClient owner, final JsPromptResult result, EditText editText) {
        this.owner = owner;
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm(this.editText.getText().toString());
    }
}

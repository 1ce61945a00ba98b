/*
 * Cancel-button handler for the license page's JavaScript prompt dialog; cancelling the
 * JsPromptResult makes the page's prompt() call return null, discarding any typed text.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class LicensePromptCancelListener implements DialogInterface.OnClickListener {
    final LicenseChromeClient owner;
    final JsPromptResult result;

    LicensePromptCancelListener(LicenseChromeClient owner, final JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}

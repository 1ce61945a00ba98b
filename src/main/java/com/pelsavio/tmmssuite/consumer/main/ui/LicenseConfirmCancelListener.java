/*
 * Cancel-button handler for the license page's JavaScript confirm dialog; cancelling the JsResult
 * makes the page's confirm() call return false and unblocks the script.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class LicenseConfirmCancelListener implements DialogInterface.OnClickListener {
    final LicenseChromeClient owner;
    final JsResult result;

    LicenseConfirmCancelListener(LicenseChromeClient owner, final JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}

/*
 * OK-button handler for the license page's JavaScript confirm dialog; confirming the JsResult
 * makes the page's confirm() call return true and lets the script continue.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class LicenseConfirmOkListener implements DialogInterface.OnClickListener {
    final LicenseChromeClient owner;
    final JsResult result;

    LicenseConfirmOkListener(LicenseChromeClient owner, final JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }

}

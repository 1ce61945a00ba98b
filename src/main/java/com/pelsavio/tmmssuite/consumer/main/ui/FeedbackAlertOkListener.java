/*
 * OK-button handler for the feedback page's JavaScript alert dialog built by FeedbackChromeClient;
 * confirming the JsResult releases the page's waiting alert() call.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class FeedbackAlertOkListener implements DialogInterface.OnClickListener {
    final FeedbackChromeClient owner;
    final JsResult result;

    FeedbackAlertOkListener(FeedbackChromeClient owner, final JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}

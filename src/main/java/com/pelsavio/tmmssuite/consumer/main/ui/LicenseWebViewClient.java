/*
 * Tracks the license page's load state for LicenseExtend: a finished page hides the loading
 * indicator and stops the timer, and a load error stops the timer and shows the error dialog. Link
 * handling is left to the base WebViewClient.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LicenseWebViewClient extends WebViewClient {
    final LicenseExtend activity;

    LicenseWebViewClient(final LicenseExtend activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.hideLoading();
        this.activity.cancelTimer();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(LicenseExtend.LOG_TAG, "onReceivedError:" + errorCode + " ,description:" + description);
        this.activity.cancelTimer();
        this.activity.showErrorDialog();
    }
}

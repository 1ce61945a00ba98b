/*
 * Tracks the feedback page's load state for FeedbackActivity: a finished page hides the loading
 * indicator and stops the timer, and a load error stops the timer and shows the error dialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavio.tmmssuite.HelpActivity;

class FeedbackWebViewClient extends WebViewClient {
    final FeedbackActivity activity;

    FeedbackWebViewClient(final FeedbackActivity activity) {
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
        Log.e(FeedbackActivity.LOG_TAG, "onReceivedError:" + errorCode + " ,description:" + description);
        this.activity.cancelTimer();
        this.activity.showErrorDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("helpconter://tmms_help")) {
            this.activity.startActivity(new Intent(this.activity, HelpActivity.class));
        }
        return true;
    }
}

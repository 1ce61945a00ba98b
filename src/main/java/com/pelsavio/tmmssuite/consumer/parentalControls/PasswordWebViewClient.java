package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the password reset pages inside the web view and shows the progress bar while one loads.
 */
class PasswordWebViewClient extends WebViewClient {

    final ForgetPasswordWebViewActivity activity;

    PasswordWebViewClient(ForgetPasswordWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressLayout.setVisibility(View.GONE);
    }
}

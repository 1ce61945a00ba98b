package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the progress bar once the page has fully loaded.
 */
class PasswordWebChromeClient extends WebChromeClient {

    final ForgetPasswordWebViewActivity activity;

    PasswordWebChromeClient(ForgetPasswordWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}

package com.pelsavio.socialprivacyscanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelsavio.socialprivacyscanner.facebook.JScriptNotifyHandler;

/**
 * The one hidden WebView in which the privacy settings are read and changed. It keeps the site's
 * session (cookies) between the scan screens.
 */
public class WebViewControl {
    private static WebView sWebView;

    @SuppressLint("SetJavaScriptEnabled")
    public static synchronized WebView getWebViewService(Context context) {
        if (sWebView == null) {
            sWebView = new WebView(context.getApplicationContext());
            WebSettings settings = sWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            sWebView.addJavascriptInterface(new JScriptNotifyHandler(), "fpsa_js");
        }
        return sWebView;
    }
}

package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;

class AppStoreWebViewClient extends WebViewClient {
    final WebView webView;
    final AppStoreWebView appStoreView;

    AppStoreWebViewClient(final AppStoreWebView appStoreView,
            WebView webView) {
        this.appStoreView = appStoreView;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.appStoreView.hideProgress();
        this.appStoreView.cancelTimer();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        Log.d(AppStoreWebView.LOG_TAG, "onReceivedError:" + errorCode + " ,description:"
                + description);
        this.appStoreView.cancelTimer();
        this.appStoreView.showError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = true;
        Log.d(AppStoreWebView.LOG_TAG, "The url in app store is " + url);
        if (url.endsWith("Open=Browser")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                this.appStoreView.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(AppStoreWebView.LOG_TAG, "no activity for viewing browser intent");
            }
        } else if (url.startsWith("market://")) {
            if (GoogleAppUtil.hasMarketApp(this.appStoreView
                    .getApplicationContext())) {
                try {
                    this.appStoreView
                            .startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e(AppStoreWebView.LOG_TAG, "no activity for viewing market intent");
                    Toast.makeText(
                            this.appStoreView.getApplicationContext(),
                            this.appStoreView
                                    .getString(R.string.in_app_billing_noservice_msg),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d(AppStoreWebView.LOG_TAG, "google play not exist, open website");
                url = url.replace("market://",
                        "http://play.google.com/store/apps/");
                Log.d(AppStoreWebView.LOG_TAG, "url: " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                try {
                    this.appStoreView.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(AppStoreWebView.LOG_TAG, "no activity for viewing browser intent");
                }
            }
            return ret;
        }
        if (url.endsWith(".apk")) {
            // The link is stored before the script is loaded, so it is already set when the
            // packagename attribute of the page's nativeapp element is handed to HTMLOUT.
            this.appStoreView.jsInterface.setLink(url);
            this.webView
                    .loadUrl("javascript:window.HTMLOUT.nativeapp(document.getElementById('nativeapp').getAttribute('packagename'));");
        } else if (url.startsWith("webclip://")) {
            this.appStoreView.jsInterface.setLink(url
                    .substring(("webclip://").length()));
            this.webView
                    .loadUrl("javascript:window.HTMLOUT.webclip(document.getElementById('webclip').getAttribute('name'), document.getElementById('webclip').getAttribute('icon'));");
        } else {
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }
}

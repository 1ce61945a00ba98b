package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * The "more apps" store page in a WebView, at the cross_sell_url address for the current locale.
 * AppStoreWebViewClient hands store, download and webclip links to the system; the page script
 * reaches AppStoreJsInterface as "HTMLOUT". A load that fails or takes longer than
 * LOAD_TIMEOUT_MS shows a message and closes the page.
 */
public class AppStoreWebView extends WebPageActivity {
    static final String TAG = LogTag.tagFor(AppStoreWebView.class);
    /** Same tag under the name the web view client uses. */
    static final String LOG_TAG = TAG;

    /** Scheme and host of the store page, e.g. "https://host"; relative icon paths hang off it. */
    String baseUrl = "";
    AppStoreJsInterface jsInterface = null;

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        createWebView();
        jsInterface = new AppStoreJsInterface(this);
        webView.addJavascriptInterface(jsInterface, "HTMLOUT");
        webView.setWebViewClient(new AppStoreWebViewClient(this, webView));

        String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        String url = String.format(getString(R.string.cross_sell_url), locale);
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null && uri.getAuthority() != null) {
            baseUrl = uri.getScheme() + "://" + uri.getAuthority();
        }
        startTimer(new AppStoreTimeoutTimer(this, LOAD_TIMEOUT_MS, 1000L));
        showWait(true, null);
        webView.loadUrl(url);
    }

    final void hideProgress() {
        hideLoading();
    }

    /**
     * The page could not be loaded: a message is shown and the page closes.
     */
    final void showError() {
        hideLoading();
        if (isFinishing()) {
            return;
        }
        Toast.makeText(getApplicationContext(), R.string.unable_connect_internet, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The load timeout ran out before the page finished.
     */
    final void onTimeout() {
        cancelTimer();
        showError();
    }
}

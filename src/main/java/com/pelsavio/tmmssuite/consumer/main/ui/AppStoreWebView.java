package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

/**
 * The "more apps" store page in a WebView, at the cross_sell_url address for the current locale.
 * AppStoreWebViewClient hands store, download and webclip links to the system; the page script
 * reaches AppStoreJsInterface as "HTMLOUT". A load that fails or takes longer than
 * LOAD_TIMEOUT_MS shows a message and closes the page.
 */
public class AppStoreWebView extends TrackedActivity {
    static final String TAG = LogTag.tagFor(AppStoreWebView.class);
    /** Same tag under the name the web view client uses. */
    static final String LOG_TAG = TAG;
    static final long LOAD_TIMEOUT_MS = 2 * 60 * 1000L;

    /** Scheme and host of the store page, e.g. "https://host"; relative icon paths hang off it. */
    String baseUrl = "";
    AppStoreJsInterface jsInterface = null;

    private WebView webView = null;
    private ProgressDialog progressDialog = null;
    private CountDownTimer timer = null;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        NotificationHelper.prepareWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        jsInterface = new AppStoreJsInterface(this);
        webView.addJavascriptInterface(jsInterface, "HTMLOUT");
        webView.setWebViewClient(new AppStoreWebViewClient(this, webView));

        String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        String url = String.format(getString(R.string.cross_sell_url), locale);
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null && uri.getAuthority() != null) {
            baseUrl = uri.getScheme() + "://" + uri.getAuthority();
        }
        timer = new AppStoreTimeoutTimer(this, LOAD_TIMEOUT_MS, 1000L).start();
        showProgress();
        webView.loadUrl(url);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void hideProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            progressDialog = null;
        }
    }

    /**
     * Stops the load timeout; later calls do nothing.
     */
    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The page could not be loaded: a message is shown and the page closes.
     */
    final void showError() {
        hideProgress();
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
        timer = null;
        showError();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        hideProgress();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

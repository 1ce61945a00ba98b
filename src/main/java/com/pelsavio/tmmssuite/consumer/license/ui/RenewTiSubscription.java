package com.pelsavio.tmmssuite.consumer.license.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.AkRenewUrlBuilder;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

/**
 * The renew page for an account whose subscription is not bought in the app, shown in a WebView
 * at the renew address built from the signed-in account and auth key. The page answers through
 * RenewTiJsBridge. A load that fails or takes longer than LOAD_TIMEOUT_MS ends in an error
 * dialog that closes the page.
 */
public class RenewTiSubscription extends TrackedActivity {
    static final String TAG = LogTag.tagFor(RenewTiSubscription.class);
    /** Name under which the page script reaches RenewTiJsBridge. */
    static final String JS_INTERFACE_NAME = "TMMSRenew";
    static final long LOAD_TIMEOUT_MS = 2 * 60 * 1000L;

    private WebView webView = null;
    private ProgressDialog progressDialog = null;
    private CountDownTimer timer = null;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.renew_titanium_page_general_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        NotificationHelper.prepareWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new RenewTiWebViewClient(this));
        webView.addJavascriptInterface(new RenewTiJsBridge(this), JS_INTERFACE_NAME);

        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        String url = AkRenewUrlBuilder.buildRenewUrl(this, prefs.account(), locale, prefs.authKey());

        timer = new RenewTiCountDownTimer(this, LOAD_TIMEOUT_MS, 1000L).start();
        showProgress();
        webView.loadUrl(url);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new RenewTiCancelListener(this));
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

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The page arrived in time: the load timeout stops.
     */
    final void onPageLoaded() {
        cancelTimer();
    }

    /**
     * The page could not be loaded: OK or cancelling the dialog closes the page.
     */
    final void showLoadError() {
        cancelTimer();
        hideProgress();
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.unable_contact_tm)
                .setMessage(R.string.unable_connect_internet)
                .setPositiveButton(R.string.ok, new RenewTiDialogClickListener(this))
                .setOnCancelListener(new RenewTiDialogCancelListener(this))
                .create().show();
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

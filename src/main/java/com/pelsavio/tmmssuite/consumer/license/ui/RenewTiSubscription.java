package com.pelsavio.tmmssuite.consumer.license.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.WebPageActivity;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.util.AkRenewUrlBuilder;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * The renew page for an account whose subscription is not bought in the app, shown in a WebView
 * at the renew address built from the signed-in account and auth key. The page answers through
 * RenewTiJsBridge. A load that fails or takes longer than LOAD_TIMEOUT_MS ends in an error
 * dialog that closes the page.
 */
public class RenewTiSubscription extends WebPageActivity {
    static final String TAG = LogTag.tagFor(RenewTiSubscription.class);
    /** Name under which the page script reaches RenewTiJsBridge. */
    static final String JS_INTERFACE_NAME = "TMMSRenew";

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.renew_titanium_page_general_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        createWebView();
        webView.setWebViewClient(new RenewTiWebViewClient(this));
        webView.addJavascriptInterface(new RenewTiJsBridge(this), JS_INTERFACE_NAME);

        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        String url = AkRenewUrlBuilder.buildRenewUrl(this, prefs.account(), locale, prefs.authKey());

        startTimer(new RenewTiCountDownTimer(this, LOAD_TIMEOUT_MS, 1000L));
        showWait(true, new RenewTiCancelListener(this));
        webView.loadUrl(url);
    }

    final void hideProgress() {
        hideLoading();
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
        showLoadFailed(new RenewTiDialogClickListener(this), new RenewTiDialogCancelListener(this));
    }
}

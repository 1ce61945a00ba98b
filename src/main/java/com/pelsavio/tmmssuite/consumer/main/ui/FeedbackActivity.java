package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

/**
 * The feedback form page in a WebView, at the url_feedback address for the current locale. The
 * page ends the screen through FeedbackResultJsInterface. A load that fails or takes longer than
 * LOAD_TIMEOUT_MS ends in an error dialog that closes the page.
 */
public class FeedbackActivity extends TrackedActivity {
    static final String LOG_TAG = LogTag.tagFor(FeedbackActivity.class);
    /** Name under which the page script reaches FeedbackResultJsInterface. */
    static final String JS_INTERFACE_NAME = "TMMSFeedback";
    static final long LOAD_TIMEOUT_MS = 2 * 60 * 1000L;

    private WebView webView = null;
    private ProgressDialog progressDialog = null;
    private CountDownTimer timer = null;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.provide_feedback_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        NotificationHelper.prepareWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new FeedbackWebViewClient(this));
        webView.setWebChromeClient(new FeedbackChromeClient(this));
        webView.addJavascriptInterface(new FeedbackResultJsInterface(this), JS_INTERFACE_NAME);

        String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        String url = String.format(getString(R.string.url_feedback), locale);
        timer = new FeedbackCountDownTimer(this, LOAD_TIMEOUT_MS, 1000L).start();
        showLoading();
        webView.loadUrl(url);
    }

    /**
     * Shows the wait dialog unless it is already showing. Cancelling it closes the page.
     */
    final void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new FeedbackFinishOnCancelListener(this));
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void hideLoading() {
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
     * The page could not be loaded: OK or cancelling the dialog closes the page.
     */
    final void showErrorDialog() {
        hideLoading();
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.unable_contact_tm)
                .setMessage(R.string.unable_connect_internet)
                .setPositiveButton(R.string.ok, new FeedbackOkClickListener(this))
                .setOnCancelListener(new FeedbackCloseOnCancelListener(this))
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
        hideLoading();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The license transfer page in a WebView: the enter-key page with the transfer FLAG value, plus
 * the key to transfer (extra "GK_KEY") when one is given. The page reports back through
 * TransferLicenseJsInterface. A load that fails or times out broadcasts the enter-key network
 * error and closes the page.
 */
public class TransferLicense extends TrackedActivity {
    static final String TAG = LogTag.tagFor(TransferLicense.class);
    /** Name under which the page script reaches TransferLicenseJsInterface. */
    static final String JS_INTERFACE_NAME = "TMMSTransfer";
    static final long LOAD_TIMEOUT_MS = 2 * 60 * 1000L;

    NetworkJobManager jobManager = null;
    /** The script dialog waiting for an answer, or null. */
    JsResult pendingJsResult = null;
    /** Context the final E2E result is tracked with. */
    Context trackingResult = null;

    private WebView webView = null;
    private ProgressDialog progressDialog = null;
    private CountDownTimer timer = null;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobManager = NetworkJobManager.getInstance(this);
        trackingResult = getApplicationContext();
        getSupportActionBar().setTitle(R.string.transfer_titles);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        NotificationHelper.prepareWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new TransferLicenseWebViewClient(this));
        webView.setWebChromeClient(new TransferLicenseChromeClient(this));
        webView.addJavascriptInterface(new TransferLicenseJsInterface(this), JS_INTERFACE_NAME);

        String url = LicenseExtend.buildEnterAkUrl(this, R.string.url_parameter_FLAG_value4Transfer);
        String key = getIntent().getStringExtra("GK_KEY");
        if (key != null && key.length() > 0) {
            url = url + getString(R.string.url_parameter_GK) + key;
        }
        timer = new LicensePageTimeout(this, LOAD_TIMEOUT_MS, 1000L).start();
        showLoading();
        webView.loadUrl(url);
    }

    final void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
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
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The string value of key in the JSON object text json, or "" when json is null, not an
     * object or lacks the key.
     */
    final String getJsonValue(String json, String key) {
        if (json == null) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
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
        stopTimer();
        hideLoading();
        // A script dialog still open is answered so the page does not stay blocked.
        if (pendingJsResult != null) {
            pendingJsResult.cancel();
            pendingJsResult = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

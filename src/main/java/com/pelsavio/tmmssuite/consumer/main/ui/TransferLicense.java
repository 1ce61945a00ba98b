package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JsResult;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The license transfer page in a WebView: the enter-key page with the transfer FLAG value, plus
 * the key to transfer (extra "GK_KEY") when one is given. The page reports back through
 * TransferLicenseJsInterface. A load that fails or times out broadcasts the enter-key network
 * error and closes the page.
 */
public class TransferLicense extends WebPageActivity {
    static final String TAG = LogTag.tagFor(TransferLicense.class);
    /** Name under which the page script reaches TransferLicenseJsInterface. */
    static final String JS_INTERFACE_NAME = "TMMSTransfer";

    NetworkJobManager jobManager = null;
    /** The script dialog waiting for an answer, or null. */
    JsResult pendingJsResult = null;
    /** Context the final E2E result is tracked with. */
    Context trackingResult = null;

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobManager = NetworkJobManager.getInstance(this);
        trackingResult = getApplicationContext();
        getSupportActionBar().setTitle(R.string.transfer_titles);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        createWebView();
        webView.setWebViewClient(new TransferLicenseWebViewClient(this));
        webView.setWebChromeClient(new TransferLicenseChromeClient(this));
        webView.addJavascriptInterface(new TransferLicenseJsInterface(this), JS_INTERFACE_NAME);

        String url = LicenseExtend.buildEnterAkUrl(this, R.string.url_parameter_FLAG_value4Transfer);
        String key = getIntent().getStringExtra("GK_KEY");
        if (key != null && key.length() > 0) {
            url = url + getString(R.string.url_parameter_GK) + key;
        }
        startTimer(new LicensePageTimeout(this, LOAD_TIMEOUT_MS, 1000L));
        showLoading();
        webView.loadUrl(url);
    }

    final void showLoading() {
        showWait(false, null);
    }

    /**
     * Stops the load timeout; later calls do nothing.
     */
    final void stopTimer() {
        cancelTimer();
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
    protected void onDestroy() {
        // A script dialog still open is answered so the page does not stay blocked.
        if (pendingJsResult != null) {
            pendingJsResult.cancel();
            pendingJsResult = null;
        }
        super.onDestroy();
    }
}

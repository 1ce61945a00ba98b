package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.UserIdHelper;

/**
 * The online checkout page for extending the license, shown in a WebView. A load that fails or
 * takes longer than LOAD_TIMEOUT_MS ends in an error dialog that closes the page.
 */
public class LicenseExtend extends TrackedActivity {
    static final String LOG_TAG = LogTag.tagFor(LicenseExtend.class);
    /** Name under which the page script reaches LicenseCheckoutJsInterface. */
    static final String JS_INTERFACE_NAME = "TMMSCheckout";
    static final long LOAD_TIMEOUT_MS = 2 * 60 * 1000L;

    private WebView webView = null;
    private ProgressDialog progressDialog = null;
    private CountDownTimer timer = null;

    /**
     * The enter-key page address from the string resources: protocol, host and path, then the
     * SN, PID, VID, UID, AUTHKEY, LOCALE, APPVER, CID, SRC and FLAG parameters. flagValueRes picks
     * the FLAG value, which tells the page what to do.
     */
    static String buildEnterAkUrl(Context context, int flagValueRes) {
        NetworkJobManager jobManager = NetworkJobManager.getInstance(context);
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String locale = LocaleMapper.mapLocale(context.getResources().getConfiguration().locale.toString());
        return context.getString(R.string.url_protocol_https) + context.getString(R.string.url_host_enterAK)
                + context.getString(R.string.url_path_enterAK_ak)
                + context.getString(R.string.url_parameter_SN) + context.getString(R.string.url_parameter_SN_value)
                + context.getString(R.string.url_parameter_PID) + jobManager.pid()
                + context.getString(R.string.url_parameter_VID) + AnalyticsTracker.getVid(context)
                + context.getString(R.string.url_parameter_UID) + UserIdHelper.getUserId(context)
                + context.getString(R.string.url_parameter_AUTHKEY) + prefs.authKey()
                + context.getString(R.string.url_parameter_LOCALE) + locale
                + context.getString(R.string.url_parameter_APPVER) + VersionInfo2.getFullVersion()
                + context.getString(R.string.url_parameter_CID) + context.getString(R.string.url_parameter_CID_INAPP_value)
                + context.getString(R.string.url_parameter_SRC) + context.getString(R.string.url_parameter_SRC_value)
                + context.getString(R.string.url_parameter_FLAG) + context.getString(flagValueRes);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.buy_activite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        NotificationHelper.prepareWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new LicenseWebViewClient(this));
        webView.setWebChromeClient(new LicenseChromeClient(this));
        webView.addJavascriptInterface(new LicenseCheckoutJsInterface(this), JS_INTERFACE_NAME);

        timer = new LicenseCountDownTimer(this, LOAD_TIMEOUT_MS, 1000L).start();
        showLoading();
        webView.loadUrl(buildEnterAkUrl(this, R.string.url_parameter_FLAG_value));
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
            progressDialog.setOnCancelListener(new LicenseFinishOnCancelListener(this));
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
                .setPositiveButton(R.string.ok, new LicenseOkClickListener(this))
                .setOnCancelListener(new LicenseCloseOnCancelListener(this))
                .create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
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

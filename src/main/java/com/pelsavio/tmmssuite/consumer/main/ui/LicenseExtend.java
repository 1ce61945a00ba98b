package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.UserIdHelper;

/**
 * The online checkout page for extending the license, shown in a WebView. A load that fails or
 * takes longer than LOAD_TIMEOUT_MS ends in an error dialog that closes the page.
 */
public class LicenseExtend extends WebPageActivity {
    static final String LOG_TAG = LogTag.tagFor(LicenseExtend.class);
    /** Name under which the page script reaches LicenseCheckoutJsInterface. */
    static final String JS_INTERFACE_NAME = "TMMSCheckout";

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
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.buy_activite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        createWebView();
        webView.setWebViewClient(new LicenseWebViewClient(this));
        webView.setWebChromeClient(new LicenseChromeClient(this));
        webView.addJavascriptInterface(new LicenseCheckoutJsInterface(this), JS_INTERFACE_NAME);

        startTimer(new LicenseCountDownTimer(this, LOAD_TIMEOUT_MS, 1000L));
        showLoading();
        webView.loadUrl(buildEnterAkUrl(this, R.string.url_parameter_FLAG_value));
    }

    /**
     * Shows the wait dialog unless it is already showing. Cancelling it closes the page.
     */
    final void showLoading() {
        showWait(true, new LicenseFinishOnCancelListener(this));
    }

    /**
     * The page could not be loaded: OK or cancelling the dialog closes the page.
     */
    final void showErrorDialog() {
        showLoadFailed(new LicenseOkClickListener(this), new LicenseCloseOnCancelListener(this));
    }
}

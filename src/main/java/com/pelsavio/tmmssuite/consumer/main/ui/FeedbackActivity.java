package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * The feedback form page in a WebView, at the url_feedback address for the current locale. The
 * page ends the screen through FeedbackResultJsInterface. A load that fails or takes longer than
 * LOAD_TIMEOUT_MS ends in an error dialog that closes the page.
 */
public class FeedbackActivity extends WebPageActivity {
    static final String LOG_TAG = LogTag.tagFor(FeedbackActivity.class);
    /** Name under which the page script reaches FeedbackResultJsInterface. */
    static final String JS_INTERFACE_NAME = "TMMSFeedback";

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.provide_feedback_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        createWebView();
        webView.setWebViewClient(new FeedbackWebViewClient(this));
        webView.setWebChromeClient(new FeedbackChromeClient(this));
        webView.addJavascriptInterface(new FeedbackResultJsInterface(this), JS_INTERFACE_NAME);

        String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        String url = String.format(getString(R.string.url_feedback), locale);
        startTimer(new FeedbackCountDownTimer(this, LOAD_TIMEOUT_MS, 1000L));
        showLoading();
        webView.loadUrl(url);
    }

    /**
     * Shows the wait dialog unless it is already showing. Cancelling it closes the page.
     */
    final void showLoading() {
        showWait(true, new FeedbackFinishOnCancelListener(this));
    }

    /**
     * The page could not be loaded: OK or cancelling the dialog closes the page.
     */
    final void showErrorDialog() {
        showLoadFailed(new FeedbackOkClickListener(this), new FeedbackCloseOnCancelListener(this));
    }
}

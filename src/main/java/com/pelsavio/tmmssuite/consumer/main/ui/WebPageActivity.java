package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;

/**
 * A screen that is one web page in a WebView, with scripts on: a wait dialog shows while the page
 * loads, a timer of LOAD_TIMEOUT_MS stands for a load that does not finish, Back walks the page
 * history and Up closes the screen.
 */
public abstract class WebPageActivity extends TrackedActivity {
    public static final long LOAD_TIMEOUT_MS = 2 * 60 * 1000L;

    protected WebView webView = null;
    private ProgressDialog progressDialog = null;
    private CountDownTimer timer = null;

    /** Makes a WebView the screen's content. */
    @SuppressLint("SetJavaScriptEnabled")
    protected final WebView createWebView() {
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        NotificationHelper.prepareWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        return webView;
    }

    /** Starts the load timeout; its onFinish says what a page that did not load does. */
    protected final void startTimer(CountDownTimer loadTimeout) {
        timer = loadTimeout.start();
    }

    /**
     * Shows the wait dialog unless it is already showing. A null onCancel leaves it cancelable
     * or not as asked, with nothing to do on cancel.
     */
    protected final void showWait(boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(onCancel);
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void hideLoading() {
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
    protected final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The page could not be loaded: the wait ends and a dialog says so; its OK and cancel
     * listeners say what follows.
     */
    protected final void showLoadFailed(DialogInterface.OnClickListener onOk, DialogInterface.OnCancelListener onCancel) {
        hideLoading();
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.unable_contact_tm)
                .setMessage(R.string.unable_connect_internet)
                .setPositiveButton(R.string.ok, onOk)
                .setOnCancelListener(onCancel)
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

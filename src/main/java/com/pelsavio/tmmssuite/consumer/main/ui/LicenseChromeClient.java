/*
 * Replaces the WebView's JavaScript alert, confirm and prompt dialogs on the license page with
 * AlertDialogs. Their buttons settle the pending JsResult through small listener classes. Page
 * progress drives the LicenseExtend loading indicator. Every dialog is non-cancelable, so the
 * page's script waits until a button is pressed. Window creation is logged, and the remaining
 * callbacks pass through to WebChromeClient.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;

class LicenseChromeClient extends WebChromeClient {
    final LicenseExtend activity;

    LicenseChromeClient(final LicenseExtend activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(android.webkit.WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(android.webkit.WebView view,
            boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        // Logged for tracing only; the base class still makes the decision.
        Log.d(LicenseExtend.LOG_TAG, "onCreateWindow");
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message).setPositiveButton(R.string.ok, new LicenseAlertOkListener(this, result));
        // Back and outside taps cannot close the dialog, so the JsResult is only ever settled by
        // the OK button.
        builder.setCancelable(false);
        builder.create().show();
        // Returning true tells the WebView this client has taken over the alert.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(android.webkit.WebView view, java.lang.String url,
            java.lang.String message, android.webkit.JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // OK confirms and Cancel cancels the JsResult, so confirm() in the page returns true or
        // false.
        builder.setMessage(message)
                .setPositiveButton(R.string.ok,new LicenseConfirmOkListener(this, result))
                .setNeutralButton(R.string.cancel,new LicenseConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,String defaultValue,final JsPromptResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message);

        // A single-line field prefilled with the page's default value; OK passes its text at click
        // time.
        final EditText editText = new EditText(view.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);

        builder.setView(editText)
                .setPositiveButton(R.string.ok,new LicensePromptOkListener(this, result, editText))
                .setNeutralButton(R.string.cancel,new LicensePromptCancelListener(this, result));
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Shown on every progress step; at 100 it is shown and then hidden right away, leaving it
        // hidden.
        this.activity.showLoading();
        if (newProgress == 100) {
            this.activity.hideLoading();
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(android.webkit.WebView view) {
        super.onRequestFocus(view);
    }
}

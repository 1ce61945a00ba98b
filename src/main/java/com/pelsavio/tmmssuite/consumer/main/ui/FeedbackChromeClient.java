/*
 * Replaces the WebView's JavaScript alert, confirm and prompt dialogs on the feedback page with
 * AlertDialogs. Their buttons settle the pending JsResult through small listener classes. Page
 * progress drives the FeedbackActivity loading indicator. Every dialog is non-cancelable, so the
 * page's script stays blocked until a button is pressed. The window, unload, title and focus
 * callbacks only pass through to WebChromeClient.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;

class FeedbackChromeClient extends WebChromeClient {
    final FeedbackActivity activity;

    FeedbackChromeClient(final FeedbackActivity activity) {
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
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message).setPositiveButton(R.string.ok,
                new FeedbackAlertOkListener(this, result));
        // Back and outside taps cannot dismiss the dialog, so the JsResult is always settled by
        // the OK button.
        builder.setCancelable(false);
        builder.create().show();
        // Returning true tells the WebView this client handles the alert, so no default dialog is
        // shown as well.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(android.webkit.WebView view, java.lang.String url,
            java.lang.String message, android.webkit.JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // OK confirms and Cancel cancels the JsResult, so the page's confirm() call returns true
        // or false.
        builder.setMessage(message)
                .setPositiveButton(R.string.ok,
                        new FeedbackConfirmOkListener(this, result))
                .setNeutralButton(R.string.cancel,
                        new FeedbackConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, final JsPromptResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message);

        // A single-line field prefilled with the page's default value; OK hands its text to the
        // page at click time.
        final EditText editText = new EditText(view.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);

        builder.setView(editText)
                .setPositiveButton(R.string.ok,
                        new FeedbackPromptOkListener(this, result, editText))
                .setNeutralButton(R.string.cancel,
                        new FeedbackPromptCancelListener(this, result));
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // This runs on every progress step, so the indicator is shown again on each update. At 100
        // it is shown and then hidden, in that order, leaving it hidden.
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

/*
 * Shows the transfer license page's JavaScript alert, confirm and prompt calls as native dialogs
 * that cannot be cancelled. It stores the pending JavaScript result on the license screen, and the
 * dialog listeners complete and clear it. Page progress drives the screen's loading indicator. The
 * remaining overrides only defer to the base WebChromeClient.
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
import com.pelsavio.tmmssuite.tracker.E2ETracker;

class TransferLicenseChromeClient
  extends WebChromeClient
{
  final TransferLicense license;
  
  TransferLicenseChromeClient(TransferLicense license)
  {
    this.license = license;
  }
  
  public void onCloseWindow(WebView view)
  {
    super.onCloseWindow(view);
  }
  
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
  {
    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
  }
  
  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    Log.d(TransferLicense.TAG, "onJsAlert");
    // Stored before the dialog appears, so the screen holds the result the page is waiting on
    // while the dialog is open.
    license.pendingJsResult = result;
    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    builder.setTitle(R.string.transfer_titles).setMessage(message).setPositiveButton(R.string.ok, new JsAlertOkListener(this, result)).setOnKeyListener(new JsAlertKeyListener(this, result));
    // With cancel disabled, only the button and key listeners end the dialog, and each of them
    // completes the JavaScript result.
    builder.setCancelable(false);
    builder.create().show();
    // Returning true tells the WebView that the app shows the dialog itself and will complete the
    // result.
    return true;
  }
  
  public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
  {
    return super.onJsBeforeUnload(view, url, message, result);
  }
  
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
  {
    Log.d(TransferLicense.TAG, "onJsConfirm");
    license.pendingJsResult = result;
    // Only confirm dialogs record tracking step 'm' when they open.
    E2ETracker.saveStep('m');
    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    builder.setTitle(R.string.transfer_titles).setMessage(message).setPositiveButton(R.string.ok, new JsConfirmOkListener(this, result)).setNeutralButton(R.string.cancel, new JsDialogCancelListener(this, result)).setOnKeyListener(new JsPromptKeyListener(this, result));
    builder.setCancelable(false);
    builder.create().show();
    return true;
  }
  
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
  {
    Log.d(TransferLicense.TAG, "onJsPrompt");
    license.pendingJsResult = result;
    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    builder.setTitle(R.string.transfer_titles).setMessage(message);
    EditText input = new EditText(view.getContext());
    input.setSingleLine();
    input.setText(defaultValue);
    builder.setView(input);
    // The OK listener receives the input field, so it has access to the text the user entered; the
    // back key goes to a prompt-specific key listener.
    builder.setPositiveButton(R.string.ok, new JsPromptOkListener(this, result, input)).setNeutralButton(R.string.cancel, new JsPromptCancelListener(this, result)).setOnKeyListener(new JsPromptBackKeyListener(this, result));
    builder.setCancelable(false);
    builder.create().show();
    return true;
  }
  
  public void onProgressChanged(WebView view, int newProgress)
  {
    // Every progress callback shows the indicator and only 100 hides it: at 40 it stays shown, and
    // at 100 it is shown and then hidden at once.
    license.showLoading();
    if (newProgress == 100) {
      license.hideLoading();
    }
    super.onProgressChanged(view, newProgress);
  }
  
  public void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
  }
  
  public void onRequestFocus(WebView view)
  {
    super.onRequestFocus(view);
  }
}

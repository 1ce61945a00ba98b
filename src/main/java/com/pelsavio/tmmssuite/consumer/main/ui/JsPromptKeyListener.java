/*
 * Key handler for the JavaScript confirm dialog that treats key code 4 like the cancel button: it
 * records the tracking result, cancels the page's pending result, closes the dialog and clears the
 * stored pending result.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsResult;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class JsPromptKeyListener
  implements DialogInterface.OnKeyListener
{
  final TransferLicenseChromeClient chromeClient;
  final JsResult result;
  
  JsPromptKeyListener(TransferLicenseChromeClient chromeClient, JsResult result)
  {
    this.chromeClient = chromeClient;
    this.result = result;
  }
  
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == 4)
    {
      E2ETracker.trackFinalResult(chromeClient.license.trackingResult);
      result.cancel();
      // The dialog is built as non-cancelable, so it has to be dismissed here explicitly.
      dialog.dismiss();
      chromeClient.license.pendingJsResult = null;
      return true;
    }
    // Any other key returns false, so the dialog's default key handling still applies.
    return false;
  }
}

/*
 * Handles the cancel button of the page's JavaScript confirm dialog. It records the final tracking
 * result, cancels the pending JavaScript result so the page's confirm call gets its answer, and
 * clears the result stored on the license screen.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class JsDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final TransferLicenseChromeClient chromeClient;
  final JsResult result;
  
  JsDialogCancelListener(TransferLicenseChromeClient chromeClient, JsResult result)
  {
    this.chromeClient = chromeClient;
    this.result = result;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    E2ETracker.trackFinalResult(chromeClient.license.trackingResult);
    result.cancel();
    // Cleared after the result is completed, so the screen no longer holds a dialog result that is
    // still waiting.
    chromeClient.license.pendingJsResult = null;
  }
}

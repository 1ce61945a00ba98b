package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener
  implements DialogInterface.OnClickListener
{
  final TransferLicenseChromeClient chromeClient;
  final JsPromptResult result;
  
  JsPromptCancelListener(TransferLicenseChromeClient chromeClient, JsPromptResult result)
  {
    this.chromeClient = chromeClient;
    this.result = result;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // The page's prompt() call returns null.
    result.cancel();
    chromeClient.license.pendingJsResult = null;
  }
}

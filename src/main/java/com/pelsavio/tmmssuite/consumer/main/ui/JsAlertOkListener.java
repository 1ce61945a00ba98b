package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener
  implements DialogInterface.OnClickListener
{
  final TransferLicenseChromeClient chromeClient;
  final JsResult result;
  
  JsAlertOkListener(TransferLicenseChromeClient chromeClient, JsResult result)
  {
    this.chromeClient = chromeClient;
    this.result = result;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // Releases the page's waiting alert() call.
    result.confirm();
    chromeClient.license.pendingJsResult = null;
  }
}

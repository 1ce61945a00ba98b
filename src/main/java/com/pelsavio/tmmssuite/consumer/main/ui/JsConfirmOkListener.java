package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener
  implements DialogInterface.OnClickListener
{
  final TransferLicenseChromeClient chromeClient;
  final JsResult result;
  
  JsConfirmOkListener(TransferLicenseChromeClient chromeClient, JsResult result)
  {
    this.chromeClient = chromeClient;
    this.result = result;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // The page's confirm() call returns true.
    result.confirm();
    chromeClient.license.pendingJsResult = null;
  }
}

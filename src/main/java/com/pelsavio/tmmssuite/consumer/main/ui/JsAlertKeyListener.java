package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsResult;

class JsAlertKeyListener
  implements DialogInterface.OnKeyListener
{
  final TransferLicenseChromeClient chromeClient;
  final JsResult result;
  
  JsAlertKeyListener(TransferLicenseChromeClient chromeClient, JsResult result)
  {
    this.chromeClient = chromeClient;
    this.result = result;
  }
  
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Back closes the alert as OK would.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      result.confirm();
      dialog.dismiss();
      chromeClient.license.pendingJsResult = null;
      return true;
    }
    return false;
  }
}

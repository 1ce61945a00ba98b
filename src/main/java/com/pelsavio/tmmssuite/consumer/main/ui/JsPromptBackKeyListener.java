package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;

class JsPromptBackKeyListener
  implements DialogInterface.OnKeyListener
{
  final TransferLicenseChromeClient chromeClient;
  final JsPromptResult result;
  
  JsPromptBackKeyListener(TransferLicenseChromeClient chromeClient, JsPromptResult result)
  {
    this.chromeClient = chromeClient;
    this.result = result;
  }
  
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Back answers the prompt as Cancel would.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      result.cancel();
      dialog.dismiss();
      chromeClient.license.pendingJsResult = null;
      return true;
    }
    return false;
  }
}

package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptOkListener
  implements DialogInterface.OnClickListener
{
  final TransferLicenseChromeClient chromeClient;
  final JsPromptResult result;
  final EditText input;
  
  JsPromptOkListener(TransferLicenseChromeClient chromeClient, JsPromptResult result, EditText input)
  {
    this.chromeClient = chromeClient;
    this.result = result;
    this.input = input;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // The text at click time becomes the answer of the page's prompt() call.
    result.confirm(input.getText().toString());
    chromeClient.license.pendingJsResult = null;
  }
}

/*
 * Ends the loading phase of the transfer license page. On finish it hides the loading indicator
 * and stops the load timer; on a load error it also broadcasts the network error intent for this
 * package and closes the screen, the same outcome as the timeout.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TransferLicenseWebViewClient
  extends WebViewClient
{
  final TransferLicense license;
  
  TransferLicenseWebViewClient(TransferLicense license)
  {
    this.license = license;
  }
  
  public void onPageFinished(WebView view, String url)
  {
    license.hideLoading();
    // Stopping the timer here keeps the timeout from later broadcasting an error and closing a
    // page that has already loaded.
    license.stopTimer();
  }
  
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    Log.d(TransferLicense.TAG, "onReceivedError");
    license.hideLoading();
    license.stopTimer();
    Intent intent = new Intent("com.tmmssuite.consumer.enterak.net.error");
    intent.addCategory(license.getPackageName());
    license.sendBroadcast(intent);
    license.finish();
  }
}

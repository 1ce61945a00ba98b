/*
 * Countdown that abandons the transfer license page when loading takes too long. On expiry it
 * broadcasts a network error intent tagged with this app's package as category, hides the loading
 * indicator and closes the screen; the web view client calls stopTimer when the page finishes or
 * fails.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

class LicensePageTimeout
  extends CountDownTimer
{
  final TransferLicense license;
  
  LicensePageTimeout(TransferLicense license, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.license = license;
  }
  
  public void onFinish()
  {
    Log.d(TransferLicense.TAG, "timeout when load transfer license page");
    Intent localIntent = new Intent("com.tmmssuite.consumer.enterak.net.error");
    localIntent.addCategory(license.getPackageName());
    license.sendBroadcast(localIntent);
    license.hideLoading();
    license.finish();
  }
  
  /**
   * Intermediate ticks are ignored; only expiry has an effect.
   */
  public void onTick(long millisUntilFinished) {}
}

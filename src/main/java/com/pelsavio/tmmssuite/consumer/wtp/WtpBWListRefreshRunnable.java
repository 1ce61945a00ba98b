/*
 * Runnable that reloads the list adapter's cursor and notifies its views and the activity.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

class WtpBWListRefreshRunnable
  implements Runnable
{
  final WtpBWListActivity activity;

  WtpBWListRefreshRunnable(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  public void run() {
    this.activity.adapter.refresh();
  }
}

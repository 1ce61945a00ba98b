/*
 * Dialog button listener that cancels its dialog, which also fires any cancel listener set on that
 * dialog.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;

class WtpBWListCancelListener
  implements DialogInterface.OnClickListener
{
  final WtpBWListActivity activity;

  WtpBWListCancelListener(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}

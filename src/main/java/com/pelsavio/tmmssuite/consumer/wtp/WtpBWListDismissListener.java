/*
 * Dialog button listener that cancels its dialog and then dismisses it; cancel already dismisses,
 * so the second call finds the dialog closed.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;

class WtpBWListDismissListener
  implements DialogInterface.OnClickListener
{
  final WtpBWListActivity activity;

  WtpBWListDismissListener(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    dialog.dismiss();
  }
}

/*
 * Dialog button listener with an empty body, so the button's click itself does the closing.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;

class WtpBWListNoOpListener
  implements DialogInterface.OnClickListener
{
  final WtpBWListActivity activity;

  WtpBWListNoOpListener(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}

package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

class WtpBWListAddClickListener
  implements View.OnClickListener
{
  final WtpBWListActivity activity;

  WtpBWListAddClickListener(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v) {
    // The add dialog opens directly only after the PIN is verified. Otherwise requestPasswordFor is
    // called with the same id.
    if (this.activity.pinVerified)
      this.activity.showDialog(WtpBWListActivity.DIALOG_ADD);
    else
      WtpBWListActivity.requestPasswordFor(this.activity, WtpBWListActivity.DIALOG_ADD);
  }
}

package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;

class WtpBWListDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final WtpBWListActivity activity;

  WtpBWListDeleteConfirmListener(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    // Progress dialog 263 is shown before the task starts, and the task dismisses it when done.
    // The task deletes every entry, not only the selection.
    this.activity.showDialog(263);
    new WtpBWListDeleteTask(this.activity).execute(new Void[0]);
  }
}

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
    // The progress dialog is shown before the task starts, and the task dismisses it when done.
    // The task deletes every entry, not only the selection.
    this.activity.showDialog(WtpListActivity.DIALOG_PROGRESS);
    new WtpBWListDeleteTask(this.activity).execute(new Void[0]);
  }
}

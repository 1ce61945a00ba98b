package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class DialogShowListener
  implements DialogInterface.OnShowListener
{
  final AdvancedJAFActivity activity;

  DialogShowListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  /**
   * getButton returns the button only once the dialog is shown, so the handler is attached here on
   * each show.
   */
  public void onShow(DialogInterface aDialogInterface)
  {
    // Own handler on the positive button, so the dialog only closes when the schedule is valid
    activity.scheduleDialog.getButton(-1).setOnClickListener(new ScheduleConfirmListener(this));
  }
}

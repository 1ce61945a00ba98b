/*
 * Applies a pick from the interval list dialog by mapping the chosen index to an interval value,
 * refreshing the interval text and closing the dialog.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class IntervalChoiceListener
  implements DialogInterface.OnClickListener
{
  final AdvancedJAFActivity activity;

  IntervalChoiceListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface aDialogInterface, int aDialogFlags)
  {
    // Index 0 gives 50, each later index a smaller value, down to 5 at index 5; any other code
    // leaves interval unchanged but still refreshes and dismisses.
    switch (aDialogFlags) {
    case 0:
      activity.interval = 50;
      break;
    case 1:
      activity.interval = 40;
      break;
    case 2:
      activity.interval = 30;
      break;
    case 3:
      activity.interval = 20;
      break;
    case 4:
      activity.interval = 10;
      break;
    case 5:
      activity.interval = 5;
      break;
    }

    activity.intervalText.setText(activity.getIntervalText());
    aDialogInterface.dismiss();
  }
}

/*
 * Handles clicks on the second option's checkbox by marking settings modified, copying the checked
 * state into secondOption, and enabling or greying out the related layout and label.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class SecondOptionToggleListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  SecondOptionToggleListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.modified = true;
    if (activity.secondOptionCheckBox.isChecked()) {
      activity.secondOption = true;
      activity.secondOptionLayout.setEnabled(true);
      // -16777216 is 0xFF000000, opaque black; the unchecked branch uses -7829368, 0xFF888888,
      // grey.
      activity.secondOptionLabel.setTextColor(-16777216);
    } else {
      activity.secondOption = false;
      activity.secondOptionLayout.setEnabled(false);
      activity.secondOptionLabel.setTextColor(-7829368);
    }
  }
}

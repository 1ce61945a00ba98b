/*
 * Handles clicks on the first option's checkbox by marking settings modified, copying the checked
 * state into firstOption, and enabling or greying out the related layout and label.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class FirstOptionToggleListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  FirstOptionToggleListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.modified = true;
    if (activity.firstOptionCheckBox.isChecked()) {
      activity.firstOption = true;
      activity.firstOptionLayout.setEnabled(true);
      // -16777216 is 0xFF000000, opaque black; the unchecked branch uses -7829368, 0xFF888888,
      // grey.
      activity.firstOptionLabel.setTextColor(-16777216);
    } else {
      activity.firstOption = false;
      activity.firstOptionLayout.setEnabled(false);
      activity.firstOptionLabel.setTextColor(-7829368);
    }
  }
}

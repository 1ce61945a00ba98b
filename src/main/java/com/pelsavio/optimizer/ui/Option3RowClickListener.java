/*
 * Forwards a row tap to the option 3 checkbox via performClick, so its own listener runs.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class Option3RowClickListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  Option3RowClickListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.option3CheckBox.performClick();
  }
}

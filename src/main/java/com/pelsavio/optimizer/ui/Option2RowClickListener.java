/*
 * Forwards a row tap to the option 2 checkbox via performClick, so its own listener runs.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class Option2RowClickListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  Option2RowClickListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.option2CheckBox.performClick();
  }
}

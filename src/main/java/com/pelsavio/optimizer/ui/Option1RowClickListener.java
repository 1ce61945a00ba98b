/*
 * Forwards a row tap to the option 1 checkbox via performClick, so its own listener runs.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class Option1RowClickListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  Option1RowClickListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.option1CheckBox.performClick();
  }
}

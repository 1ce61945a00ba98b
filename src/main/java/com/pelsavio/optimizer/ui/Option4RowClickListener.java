/*
 * Forwards a row tap to the option 4 checkbox via performClick, so its own listener runs.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class Option4RowClickListener implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  Option4RowClickListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.option4CheckBox.performClick();
  }
}

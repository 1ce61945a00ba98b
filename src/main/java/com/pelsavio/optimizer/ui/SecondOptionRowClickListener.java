/*
 * Forwards a row tap to the second option's checkbox via performClick, so that checkbox's own
 * listener runs.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class SecondOptionRowClickListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  SecondOptionRowClickListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.secondOptionCheckBox.performClick();
  }
}

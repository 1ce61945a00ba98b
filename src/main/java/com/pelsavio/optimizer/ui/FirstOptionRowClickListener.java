/*
 * Forwards a row tap to the first option's checkbox via performClick, so that checkbox's own
 * listener runs.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class FirstOptionRowClickListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  FirstOptionRowClickListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.firstOptionCheckBox.performClick();
  }
}

/*
 * Records a click on the option 1 checkbox by flagging settings as modified and copying its
 * checked state into option1.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class Option1CheckListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  Option1CheckListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.modified = true;
    activity.option1 = activity.option1CheckBox.isChecked();
  }
}

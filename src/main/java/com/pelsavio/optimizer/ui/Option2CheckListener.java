/*
 * Records a click on the option 2 checkbox by flagging settings as modified and copying its
 * checked state into option2.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class Option2CheckListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  Option2CheckListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.modified = true;
    activity.option2 = activity.option2CheckBox.isChecked();
  }
}

/*
 * Records a click on the option 4 checkbox by flagging settings as modified and copying its
 * checked state into option4.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class Option4CheckListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  Option4CheckListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.modified = true;
    activity.option4 = activity.option4CheckBox.isChecked();
  }
}

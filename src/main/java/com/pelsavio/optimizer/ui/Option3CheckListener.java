/*
 * Records a click on the option 3 checkbox by flagging settings as modified and copying its
 * checked state into option3.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class Option3CheckListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  Option3CheckListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.modified = true;
    activity.option3 = activity.option3CheckBox.isChecked();
  }
}

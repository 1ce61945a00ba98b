/*
 * Click handler that finishes the given activity at once, with no saving or checks first.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class CloseActivityListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  CloseActivityListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.finish();
  }
}

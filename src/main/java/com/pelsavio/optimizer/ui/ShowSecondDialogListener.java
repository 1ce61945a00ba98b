/*
 * Marks settings modified and opens the activity's dialog with id 1, even if the user then cancels
 * it.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class ShowSecondDialogListener
  implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  ShowSecondDialogListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.modified = true;  
    activity.showDialog(1);
  }
}

/*
 * Dialog click handler whose onClick does nothing; the stored activity reference is never read.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final AdvancedJAFActivity activity;

  CancelDialogListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface aDialogInterface, int aDialogFlags)
  {
  }
}

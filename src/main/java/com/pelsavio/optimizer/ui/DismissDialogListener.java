/*
 * Dialog click handler that dismisses the dialog it was invoked for; the stored activity reference
 * is not read.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final AdvancedJAFActivity activity;

  DismissDialogListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface aDialogInterface, int aDialogFlags)
  {
    aDialogInterface.dismiss();
  }
}

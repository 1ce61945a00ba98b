/*
 * Dialog button listener on the switch-account screen that just dismisses the dialog. The button
 * index is ignored.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class SimpleDismissListener implements DialogInterface.OnClickListener {
   SimpleDismissListener(SwitchAccountActivity activity){
       this.activity=activity;
   }
   final SwitchAccountActivity activity;
   public void onClick(DialogInterface dialog, int which) {
       dialog.dismiss();
   }
}

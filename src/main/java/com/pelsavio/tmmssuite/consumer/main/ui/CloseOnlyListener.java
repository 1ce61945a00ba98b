/*
 * Dialog button listener that only dismisses the dialog, whichever button index arrives. It
 * changes no other state.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class CloseOnlyListener implements DialogInterface.OnClickListener {
    CloseOnlyListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
    public void onClick(DialogInterface dialog, int i) {
    	dialog.dismiss();
    }
}

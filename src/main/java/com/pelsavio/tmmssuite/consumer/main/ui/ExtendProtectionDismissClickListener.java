/*
 * Dismisses the dialog when one of its buttons is pressed and then finishes the ExtendProtection
 * activity, so the dialog closes before its host activity goes away.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class ExtendProtectionDismissClickListener implements DialogInterface.OnClickListener
{
    final ExtendProtection activity;
    ExtendProtectionDismissClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
        return;
    }
}

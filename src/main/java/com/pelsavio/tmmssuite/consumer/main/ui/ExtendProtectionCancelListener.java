/*
 * Finishes the ExtendProtection activity when the dialog this listener is set on is cancelled, so
 * cancelling the dialog also leaves the screen.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class ExtendProtectionCancelListener implements DialogInterface.OnCancelListener
{
    final ExtendProtection activity;
    ExtendProtectionCancelListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}

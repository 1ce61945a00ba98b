/*
 * Finishes the ExtendProtection activity when the search key reaches the dialog this listener is
 * attached to.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExtendProtectionSearchKeyListener implements DialogInterface.OnKeyListener
{
    final ExtendProtection activity;
    ExtendProtectionSearchKeyListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Uses the keyCode argument and always returns false, so the key is not consumed. The back
        // key is not intercepted here.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            activity.finish();
        }
        return false;
    }
}

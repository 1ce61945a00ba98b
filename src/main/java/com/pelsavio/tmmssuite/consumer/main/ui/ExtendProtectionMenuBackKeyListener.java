/*
 * Finishes the ExtendProtection activity when the search or back key reaches the dialog this
 * listener is attached to.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExtendProtectionMenuBackKeyListener implements DialogInterface.OnKeyListener
{
    final ExtendProtection activity;
    ExtendProtectionMenuBackKeyListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Tests the event's own key code, not the keyCode argument; returning true consumes the
        // key so the dialog does not handle it as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
                || event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            activity.finish();
            return true;
        }
        return false;
    }
}

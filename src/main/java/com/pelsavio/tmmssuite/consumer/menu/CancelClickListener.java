/*
 * Handles the cancel button of the sign-out dialog that MenuHelper builds and shows.
 */
package com.pelsavio.tmmssuite.consumer.menu;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    
    final MenuHelper menuHelper;
    
    CancelClickListener(MenuHelper menuHelper) {
        this.menuHelper = menuHelper;
    }
    
    /**
     * Does nothing, since an AlertDialog closes itself after a button is pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
}

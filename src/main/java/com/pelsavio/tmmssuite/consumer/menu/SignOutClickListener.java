/*
 * Handles the sign-out button of MenuHelper's account dialog by building an intent for the privacy
 * scan screen.
 */
package com.pelsavio.tmmssuite.consumer.menu;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.socialprivacyscanner.WelcomeActivity;
import com.pelsavio.socialprivacyscanner.ui.PrivacyScanActivity;

class SignOutClickListener implements DialogInterface.OnClickListener {
    
    final MenuHelper menuHelper;
    
    SignOutClickListener(MenuHelper menuHelper) {
        this.menuHelper = menuHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(menuHelper.context, PrivacyScanActivity.class);
        // Sets the SIGNOUT extra to true on that intent.
        intent.putExtra(PrivacyScanActivity.SIGNOUT, true);
        
        // The screen is started only when jumpToLastScanResult returns true for this context and
        // intent.
        if ( WelcomeActivity.jumpToLastScanResult(menuHelper.context, intent) )
            menuHelper.context.startActivity(intent);
        
    }

}

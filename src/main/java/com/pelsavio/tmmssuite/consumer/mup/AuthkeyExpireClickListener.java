/*
 * Relogin button handler: it asks MupAgent to open its relogin page over the block page, and a
 * MupNotInstalledException is only printed.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.view.View;

import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.androidmup.MupNotInstalledException;

class AuthkeyExpireClickListener implements View.OnClickListener{

    final AuthkeyExpireBlockPage page;
    
    AuthkeyExpireClickListener(AuthkeyExpireBlockPage context) {
        this.page = context;
    }
    
    @Override
    public void onClick(View v) {
        try {
            MupAgent.startReLoginPage(page);
        } catch (MupNotInstalledException e) {
            e.printStackTrace();
        }

    }

}

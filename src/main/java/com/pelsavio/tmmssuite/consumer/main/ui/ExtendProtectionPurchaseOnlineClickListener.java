/*
 * Handles the purchase-online button. A signed-out user gets an account event tagged
 * fromPurchaseOnline and is sent to login; a signed-in user goes straight to the LicenseExtend
 * screen.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.tracker.AccountTracker;

class ExtendProtectionPurchaseOnlineClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ExtendProtectionPurchaseOnlineClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onClick(View v)
    {
        if (!activity.networkJobManager.isLogin())
        {
            AccountTracker.trackTriggerEvent(activity, "fromPurchaseOnline");
            // No product id or IAP type applies here, unlike the store buttons, so both are null
            // and the last argument is 0.
            activity.openLogin(106,
                    null,
                    null,
                    0);
        }
        else
        {
            Intent intent = new Intent();
            intent.setClass(activity, LicenseExtend.class);
            activity.startActivity(intent);
        }
        return;
    }
}

/*
 * Handles a click on the first premium purchase button. It logs an analytics event labelled
 * Premium_1_ plus the current text of the first premium id view. Then it sends a signed-out user
 * to login, or a signed-in user straight on to relaunch the main entry. Both paths carry the first
 * premium product id and IAP type stored on the activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class ExtendProtectionPremiumOneClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ExtendProtectionPremiumOneClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onClick(View v)
    {
        String reportStr = "Premium_1_";
        reportStr += activity.itemOnePremiumId.getText();
        
        AnalyticsTracker.trackEvent(activity,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                ExtendProtection.class.getSimpleName(),
                reportStr,
                1);
        
        // A signed-out user first gets an account trigger event tagged fromPurchaseGP, then
        // openLogin with 104, the product and 1. A signed-in user skips login.
        if (!activity.networkJobManager.isLogin())
        {
            AccountTracker.trackTriggerEvent(activity, "fromPurchaseGP");
            activity.openLogin(104,
                    activity.premiumItemOneProductId,
                    activity.premiumItemOneIapType,
                    1);
        }
        else
        {
            activity.relaunchMainEntry(activity.premiumItemOneProductId,
                    activity.premiumItemOneIapType);
        }
        return;
    }
}

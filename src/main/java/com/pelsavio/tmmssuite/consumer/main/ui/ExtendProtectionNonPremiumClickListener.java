package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class ExtendProtectionNonPremiumClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ExtendProtectionNonPremiumClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onClick(View v)
    {
        // The label is "NonPremium_1_" plus the first regular id text. This listener always buys
        // item one's product, whatever view it is attached to.
        String reportStr = "NonPremium_1_";
        reportStr += activity.itemOneId.getText();
        
        AnalyticsTracker.trackEvent(activity,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                ExtendProtection.class.getSimpleName(),
                reportStr,
                1);
                
        // Same login-or-relaunch split as the premium buttons, using itemOneProductId and
        // itemOneIapType.
        if (!activity.networkJobManager.isLogin())
        {
            AccountTracker.trackTriggerEvent(activity, "fromPurchaseGP");
            activity.openLogin(104,
                    activity.itemOneProductId,
                    activity.itemOneIapType,
                    1);
        }
        else
        {
            activity.relaunchMainEntry(activity.itemOneProductId, activity.itemOneIapType);
        }
        
        return;
    }
}

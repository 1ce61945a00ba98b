package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class ExtendProtectionNonPremiumClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    /** Which regular item this button buys, 1 to 4. */
    final int item;
    ExtendProtectionNonPremiumClickListener(ExtendProtection extendP)
    {
        this(extendP, 1);
    }

    ExtendProtectionNonPremiumClickListener(ExtendProtection extendP, int item)
    {
        this.activity = extendP;
        this.item = item;
    }
    
    @Override
    public void onClick(View v)
    {
        // The label is "NonPremium_N_" plus the id text of regular item N, the item this listener
        // buys. The item's fields are read at click time, once its product info has arrived.
        TextView[] ids = {activity.itemOneId, activity.itemTwoId, activity.itemThreeId, activity.itemFourId};
        String[] productIds = {activity.itemOneProductId, activity.itemTwoProductId,
                activity.itemThreeProductId, activity.itemFourProductId};
        String[] iapTypes = {activity.itemOneIapType, activity.itemTwoIapType,
                activity.itemThreeIapType, activity.itemFourIapType};
        String reportStr = "NonPremium_" + item + "_";
        reportStr += ids[item - 1].getText();
        
        AnalyticsTracker.trackEvent(activity,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                ExtendProtection.class.getSimpleName(),
                reportStr,
                1);
                
        // Same login-or-relaunch split as the premium buttons, using the item's product id and
        // IAP type.
        if (!activity.networkJobManager.isLogin())
        {
            AccountTracker.trackTriggerEvent(activity, "fromPurchaseGP");
            activity.openLogin(104,
                    productIds[item - 1],
                    iapTypes[item - 1],
                    1);
        }
        else
        {
            activity.relaunchMainEntry(productIds[item - 1], iapTypes[item - 1]);
        }
        
        return;
    }
}

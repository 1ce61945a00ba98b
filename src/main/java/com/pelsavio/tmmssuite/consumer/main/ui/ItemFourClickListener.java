package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

/**
 * Buy button of regular item 4 on ExtendProtection: same as ExtendProtectionNonPremiumClickListener,
 * with item 4's product id and IAP type.
 */
class ItemFourClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ItemFourClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }

    @Override
    public void onClick(View v)
    {
        String reportStr = "NonPremium_4_";
        reportStr += activity.itemFourId.getText();

        AnalyticsTracker.trackEvent(activity,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                ExtendProtection.class.getSimpleName(),
                reportStr,
                1);

        if (!activity.networkJobManager.isLogin())
        {
            AccountTracker.trackTriggerEvent(activity, "fromPurchaseGP");
            activity.openLogin(104,
                    activity.itemFourProductId,
                    activity.itemFourIapType,
                    1);
        }
        else
        {
            activity.relaunchMainEntry(activity.itemFourProductId, activity.itemFourIapType);
        }
    }
}

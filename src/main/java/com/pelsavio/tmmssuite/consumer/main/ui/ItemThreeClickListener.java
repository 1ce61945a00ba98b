package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

/**
 * Buy button of regular item 3 on ExtendProtection: same as ExtendProtectionNonPremiumClickListener,
 * with item 3's product id and IAP type.
 */
class ItemThreeClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ItemThreeClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }

    @Override
    public void onClick(View v)
    {
        String reportStr = "NonPremium_3_";
        reportStr += activity.itemThreeId.getText();

        AnalyticsTracker.trackEvent(activity,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                ExtendProtection.class.getSimpleName(),
                reportStr,
                1);

        if (!activity.networkJobManager.isLogin())
        {
            AccountTracker.trackTriggerEvent(activity, "fromPurchaseGP");
            activity.openLogin(104,
                    activity.itemThreeProductId,
                    activity.itemThreeIapType,
                    1);
        }
        else
        {
            activity.relaunchMainEntry(activity.itemThreeProductId, activity.itemThreeIapType);
        }
    }
}

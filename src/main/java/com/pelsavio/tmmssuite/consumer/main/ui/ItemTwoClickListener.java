package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

/**
 * Buy button of regular item 2 on ExtendProtection: same as ExtendProtectionNonPremiumClickListener,
 * with item 2's product id and IAP type.
 */
class ItemTwoClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ItemTwoClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }

    @Override
    public void onClick(View v)
    {
        String reportStr = "NonPremium_2_";
        reportStr += activity.itemTwoId.getText();

        AnalyticsTracker.trackEvent(activity,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                ExtendProtection.class.getSimpleName(),
                reportStr,
                1);

        if (!activity.networkJobManager.isLogin())
        {
            AccountTracker.trackTriggerEvent(activity, "fromPurchaseGP");
            activity.openLogin(104,
                    activity.itemTwoProductId,
                    activity.itemTwoIapType,
                    1);
        }
        else
        {
            activity.relaunchMainEntry(activity.itemTwoProductId, activity.itemTwoIapType);
        }
    }
}

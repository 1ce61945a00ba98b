/*
 * On a Learn More click, logs an analytics button event and opens the premium support intro screen
 * with details of up to two premium products. The details come from the activity's productInfos
 * array, where entries 0 and 1 hold the first and second premium product. An entry whose ProductID
 * is NO_PRODUCT_INFO is skipped, so the intro screen gets only the FIRST_ or SECOND_ extras of
 * slots that hold a loaded product.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class ExtendProtectionLearnMoreClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ExtendProtectionLearnMoreClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onClick(View v)
    {
        AnalyticsTracker.trackEvent(activity,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                ExtendProtection.class.getSimpleName(),
                "LearnMore",
                1);
                
        Intent intent = new Intent(activity, PurchasePremSupportIntro.class);
        
        // Each group of five extras is added only when its slot holds a real product. productInfos
        // needs at least two non-null entries with non-null ProductIDs, or this line throws.
        if (!activity.productInfos[0].ProductID.equals("NO_PRODUCT_INFO"))
        {
            intent.putExtra("FIRST_PREMIUM_PRODUCT_ID",
                    activity.productInfos[0].ProductID);
            intent.putExtra("FIRST_PREMIUM_NAME",
                    activity.productInfos[0].ProductName);
            intent.putExtra("FIRST_PREMIUM_PRICE",
                    activity.productInfos[0].Price);
            intent.putExtra("FIRST_PREMIUM_DETAIL",
                    activity.productInfos[0].PriceDetail);
            intent.putExtra("FIRST_PREMIUM_TYPE",
                    activity.productInfos[0].IAPProductType);
        }
        
        if (!activity.productInfos[1].ProductID.equals("NO_PRODUCT_INFO"))
        {
            intent.putExtra("SECOND_PREMIUM_PRODUCT_ID",
                    activity.productInfos[1].ProductID);
            intent.putExtra("SECOND_PREMIUM_NAME",
                    activity.productInfos[1].ProductName);
            intent.putExtra("SECOND_PREMIUM_PRICE",
                    activity.productInfos[1].Price);
            intent.putExtra("SECOND_PREMIUM_DETAIL",
                    activity.productInfos[1].PriceDetail);
            intent.putExtra("SECOND_PREMIUM_TYPE",
                    activity.productInfos[1].IAPProductType);
        }
        
        // If both slots are unfilled, the intro screen still starts, but with no product extras.
        activity.startActivity(intent);
    }
}

/*
 * Handles a tap on the second premium plan. It records a click event labelled Premium_2_ plus the
 * plan title's current text; a title of Yearly gives Premium_2_Yearly.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class PremiumTwoClickListener implements View.OnClickListener {
    final PurchasePremSupportIntro intro;

    PremiumTwoClickListener(final PurchasePremSupportIntro intro) {
        this.intro = intro;
    }

    @Override
    public void onClick(View v) {
        String label = "Premium_2_" + intro.planTwoTitle.getText();
        AnalyticsTracker.trackEvent(
                this.intro,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                PurchasePremSupportIntro.class.getSimpleName(),
                label, 1);

        // A signed-out user gets a fromPurchaseGP trigger event and is sent to login with 104 and
        // plan two's product id and extra. A signed-in user goes straight to purchase with the
        // same values.
        if(!this.intro.account.isLogin()){
            AccountTracker.trackTriggerEvent(intro, "fromPurchaseGP");
            this.intro.launchLogin(104, this.intro.planTwoProductId, this.intro.planTwoExtra);
        }else{
            this.intro.launchPurchase(this.intro.planTwoProductId, this.intro.planTwoExtra);
        }
    }
}

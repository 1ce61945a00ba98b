/*
 * Handles the result of a purchase started by BillingAgent.launchPurchase. A failed result or
 * failed verification is only logged. For PURCHASED status it fires the purchase tracking events,
 * then reports every verified purchase through reportPurchase. Subscriptions mark the subs flag
 * complete, while other types are offered to saveUnconsumedPurchase for later consumption.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.Context;
import android.util.Log;

import com.android.a.a.a.q;
import com.android.a.a.a.t;
import com.android.a.a.a.v;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.FiksuTracker;
import com.pelsavio.tmmssuite.tracker.KochavaTracker;
import com.pelsavio.tmmssuite.tracker.LicenseTracker;

final class PurchaseListener
		 implements q {

		PurchaseListener() {
		}

		public void a(t result, v purchase) {
			 Log.d("TMMS.BillingAgent", "Purchase finished: " + result + ", purchase: " + purchase);
            // Nothing but logging happens once BillingAgent.helper is null.
            if(BillingAgent.helper == null)
            {
                Log.d("TMMS.BillingAgent", "IabHelper is diposed onIabPurchaseFinished");
            } else
            {
                if(result.d())
                {
                    BillingAgent.logError(new StringBuilder().append("Error purchasing: ").append(result).toString());
                } else
                {
                    if(!BillingAgent.verifyPurchase(purchase))
                    {
                        BillingAgent.logError("Error purchasing. Authenticity verification failed.");
                    } else
                    {
                        Log.d("TMMS.BillingAgent", "Purchase successful.");
                        BillingStatus billingStatus = BillingStatus.fromIndex(purchase.d());
                        // Tracking needs PURCHASED, but reportPurchase below runs for any status
                        // and sends outcome "2" for the others.
                        if(billingStatus.equals(BillingStatus.PURCHASED))
                        {
                            KochavaTracker.trackEvent(KochavaTracker.PURCHASE_EVENT, purchase.c());
                            FiksuTracker.trackPurchase(purchase.c());
                            // License and analytics events are sent only while AnalyticsTracker is
                            // enabled; the two trackers above fire regardless.
                            if(AnalyticsTracker.isEnabled())
                            {
                                LicenseTracker.reportPendingEvent((Context)ServiceLocator.get(AppKeys.APP_CONTEXT));
                                AnalyticsTracker.trackEvent((Context)ServiceLocator.get(AppKeys.APP_CONTEXT), AnalyticsTracker.IAP, purchase.c(), "", 1);
                            }
                        }
                        
                        BillingAgent.reportPurchase(purchase);
                        // A subscription sets its flag at once. An inapp purchase stays incomplete
                        // until ConsumeListener consumes it and the map empties, and
                        // saveUnconsumedPurchase keeps only PURCHASED ones.
                        if(purchase.a().equals("subs"))
                            BillingAgent.updateIapCompletedFlag("subs");
                        else
                            BillingAgent.saveUnconsumedPurchase(purchase);
                    }
                }
                return;
            }
		}
	}

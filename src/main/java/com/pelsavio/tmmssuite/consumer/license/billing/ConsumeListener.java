/*
 * Receives results for batches started by BillingAgent.consumeBatch. Each purchase is paired with
 * the result at the same index. A success removes the purchase from the unconsumed map and
 * recomputes the inapp flag; a failure is only logged. After the batch it calls consumeBatch again
 * to send anything queued meanwhile.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

import android.util.Log;

import com.android.a.a.a.p;
import com.android.a.a.a.t;
import com.android.a.a.a.v;

import java.util.List;

final class ConsumeListener
		 implements p
	{
		ConsumeListener() {
		}

        /**
         * Only logs once BillingAgent.helper is null. A failed consumption leaves the purchase
         * saved, so queueConsume can queue it again.
         */
        public void onConsumeFinished(v purchase, t consumptionResult)
        {

            Log.d("TMMS.BillingAgent", (new StringBuilder()).append("Consumption finished. Purchase: ").append(purchase).append(", result: ").append(consumptionResult).toString());
            if(BillingAgent.helper == null)
                Log.d("TMMS.BillingAgent", "IabHelper is diposed onConsumeFinished");
            else
            {
                if(consumptionResult.c())
                {
                    Log.d("TMMS.BillingAgent", (new StringBuilder()).append("Consumption successful. Provisioning: ").append(purchase.c()).toString());
                    BillingAgent.removeUnconsumedPurchase(purchase.b());
                    BillingAgent.updateIapCompletedFlag("inapp");
                    
                } else
                {
                    BillingAgent.logError(new StringBuilder().append("Error while consuming: ").append(consumptionResult).toString());
                }
                Log.d("TMMS.BillingAgent", "End consumption flow.");
            }

        }

        /**
         * Lists are read in step by index, so results must hold at least as many entries as
         * purchases.
         */
        public void a(List purchases, List results)
        {
            for(int i = 0; i < purchases.size(); i++)
                onConsumeFinished((v)purchases.get(i), (t)results.get(i));

            BillingAgent.consumeBatch();
        }

		
	}

/*
 * Handles the inventory query started by SetupListener. After a successful query, each owned
 * purchase is reported and, if it is an inapp purchase with PURCHASED status, saved for
 * consumption. Subscriptions are skipped once the subs flag is set. Both completion flags are then
 * recomputed.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

import android.util.Log;

import com.android.a.a.a.s;
import com.android.a.a.a.t;
import com.android.a.a.a.u;
import com.android.a.a.a.v;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

import java.util.Iterator;
import java.util.List;

final class InventoryListener
		 implements s {

		InventoryListener() {
		}

		public void a(t result, u inventory) {
			Log.d("TMMS.BillingAgent", "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.

			if (BillingAgent.helper == null) {
				Log.d("TMMS.BillingAgent",
						"IabHelper is diposed onQueryInventoryFinished");
				return;
			}

			// Is it a failure?
			if (result.d()) {
				BillingAgent.logError((new StringBuilder()).append(
						"Failed to query inventory: ").append(result)
						.toString());
				return;
			}

			Log.d("TMMS.BillingAgent", "Query inventory was successful.");

            List skus = inventory.a();
            // Each string from inventory.a() is looked up with inventory.a(sku), and null results
            // are skipped.
            for(Iterator iterator = skus.iterator(); iterator.hasNext();)
            {
                String sku = (String)iterator.next();
                v purchase = inventory.a(sku);
                Log.d("TMMS.BillingAgent", new StringBuilder().append("Owned purchased: ").append(purchase).toString());
                if(purchase != null && BillingAgent.verifyPurchase(purchase))
                {
	                // Example: an owned subs purchase while the subs flag is true is only logged.
	                // With the flag false, or for any inapp purchase, it is reported and passed to
	                // saveUnconsumedPurchase, which keeps only PURCHASED inapp ones.
	                if(!purchase.a().equals("subs") || !AppPreferences.isIapCompleted("subs"))
	                {
	                    BillingAgent.reportPurchase(purchase);
	                    BillingAgent.saveUnconsumedPurchase(purchase);
	                } else
	                {
	                    Log.d("TMMS.BillingAgent", "The subscription has already been completed.");
	                }
                }
            }
			// Runs even when nothing is owned, so an empty inventory marks subs complete, and
			// inapp too when the map is empty.
			BillingAgent.updateIapCompletedFlag("subs");
			BillingAgent.updateIapCompletedFlag("inapp");

			Log
					.d("TMMS.BillingAgent",
							"Initial inventory query finished; enabling main UI.");
		}
	}

/*
 * Handles the end of the billing setup started by BillingAgent.init and reports the outcome
 * through BillingNotifier. On success with a live helper it notifies started. When init asked for
 * it and NetworkJobManager reports a login, it starts an inventory query handled by
 * InventoryListener.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.Context;
import android.util.Log;

import com.android.a.a.a.r;
import com.android.a.a.a.t;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

final class SetupListener
		 implements r {

		SetupListener() {
		}

		public void a(t result) {
			Log.d("TMMS.BillingAgent", "IAP Setup finished.");

			if (!result.c()) {
				BillingAgent.logError((new StringBuilder())
						.append("Problem setting up in-app billing: ")
						.append(result).toString());
				// A result.a() of 3 notifies cancellation and any other failure notifies failure;
				// neither clears BillingAgent.helper.
				if (result.a() == 3)
				{
					BillingNotifier.notifyCancelled();
				} else {
					BillingNotifier.notifyFailed();
				}
				return;
			}

			// Have we been disposed of in the meantime? If so, quit.
			if (BillingAgent.helper == null) {
				// Disposal during setup is reported as an update, not a start.
				BillingNotifier.notifyUpdated();
				return;
			}
			BillingNotifier.notifyStarted();

			// IAB is set up; query the inventory if requested and logged in.
			Log.d("TMMS.BillingAgent", "Setup successful.");
			if (BillingAgent.queryInventoryOnSetup == true) {
				Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
				NetworkJobManager jobManager = NetworkJobManager
						.getInstance((Context) context);
				// Without a login no query is made, so saved purchases and completion flags are
				// not refreshed here.
				if (jobManager.isLogin()) {
					Log.d("TMMS.BillingAgent", "Querying inventory.");
					BillingAgent.helper.a(false, BillingAgent.inventoryListener);
				}

			}
		}
	}

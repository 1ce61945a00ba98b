/*
 * JavaScript bridge for the renewal page in RenewTiSubscription: TiRenewCallback opens
 * ExtendProtection with NEED_CHECK_TI_RENEW false, opens InputAKActivity, or logs any other
 * purchase value. Either way it finishes the subscription activity, and the action argument is
 * only logged.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

class RenewTiJsBridge {
	final RenewTiSubscription subscription;

	RenewTiJsBridge(RenewTiSubscription renewtisubscription) {
		subscription = renewtisubscription;
	}

	/**
	 * The annotation makes this method callable from page script.
	 */
	@JavascriptInterface
	public void TiRenewCallback(String purchase, String action) {
		Log.d(RenewTiSubscription.TAG, "purchase:" + purchase + "  action:" + action);
		if (purchase.equals("InAppPurchase")) {
			Intent intent = new Intent(subscription, com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection.class);
			intent.putExtra("NEED_CHECK_TI_RENEW", false);
			subscription.startActivity(intent);
		} else if (purchase.equals("InputAK")) {
			NetworkJobManager.getInstance(subscription);
			Intent intent = new Intent(subscription, com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity.class);
			// from_page 110 makes ActivateCodeReceiver take the signed-in path regardless of
			// anti-spam status.
			intent.putExtra("from_page", 110);
			subscription.startActivity(intent);
		} else {
			Log.d(RenewTiSubscription.TAG, (new StringBuilder()).append("purchase = ").append(purchase).toString());
		}
		subscription.finish();
	}
}

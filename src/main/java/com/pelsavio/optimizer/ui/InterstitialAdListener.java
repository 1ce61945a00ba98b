/*
 * Listener for an interstitial ad: it shows the ad as soon as loading finishes, and when a tap on
 * the ad leaves the app it logs this and reports a clickAd event and ad usage to the two trackers.
 */
package com.pelsavio.optimizer.ui;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.FiksuTracker;
import com.pelsavio.tmmssuite.tracker.MdotMTracker;

final class InterstitialAdListener extends AdListener {

	final InterstitialAd ad;
	final Context context;

	InterstitialAdListener(InterstitialAd ad, Context context) {
		this.ad = ad;
		this.context = context;
	}

	@Override
	public void onAdLoaded() {
		Logger.log("Interstitial Ad loaded");
		ad.show();
	}

	@Override
	public void onAdLeftApplication() {
		Logger.log("Interstitial Ad left application");
		MdotMTracker.trackEvent(context, "clickAd", "1");
		FiksuTracker.trackAdUsage(context);
	}
}

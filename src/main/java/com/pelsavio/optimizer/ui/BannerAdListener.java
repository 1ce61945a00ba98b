/*
 * Reacts to a banner ad being opened. It logs the event, records a clickAd event with MdotMTracker
 * and reports ad usage to FiksuTracker, all with the context given at construction.
 */
package com.pelsavio.optimizer.ui;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.FiksuTracker;
import com.pelsavio.tmmssuite.tracker.MdotMTracker;

final class BannerAdListener extends AdListener {
	final Context context;
	
	BannerAdListener(Context context) {
		this.context = context;
	}

    @Override
    public void onAdOpened() {
    	Logger.log("Banner Ad open");
    	MdotMTracker.trackEvent(context, "clickAd", "1");
    	FiksuTracker.trackAdUsage(context);
    }
}

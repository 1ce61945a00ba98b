/*
 * Gates and loads ads through the Google Mobile Ads SDK. loadAdView fills a banner, and
 * showInterstitial loads a full-screen ad on every third call. Both return at once unless the
 * static adEnabled flag is true. Both then need shouldShowAds, which allows ads only for a
 * non-full-license global build whose country resolves to US. That country is taken from the
 * mobile network, then the SIM, then the default locale.
 */
package com.pelsavio.optimizer.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.Locale;

public class AdUtils {
    /**
     * Starts false, so neither kind of ad is requested until something sets it true.
     */
    static boolean adEnabled = false;
    
    public static void loadAdView(Context context, AdView adView) {
    	if(context == null || adView == null || !adEnabled
                || !isNetworkConnected(context)) {
    		return;
    	}
    	
    	// Phones in landscape get no banner; large and extra-large screens show it in either
    	// orientation.
    	if (!isLargeScreen(context) && isLandscape(context)) {
            return;
        }
    	
    	if (shouldShowAds(context)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new BannerAdListener(context));
            adView.setVisibility(View.VISIBLE);
        }
    }
    
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = ((ConnectivityManager) context
                .getSystemService("connectivity"));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network gives false, and so does a network that exists but is not connected.
        return (ni != null && ni.isConnected()) ? true : false;
    }
    
    public static void showInterstitial(Context context) {
    	if(context == null || !adEnabled) {
    		return;
    	}
    	
        if (shouldShowAds(context)) {
            // The count advances only when ads are allowed, and before the network check, so an
            // offline turn is still used up: stored 5 becomes 6, 6 % 3 is 0, and the ad loads only
            // if online.
            long optimizeCount = PreferenceStore.getOptimizeCount();
            optimizeCount++;
            PreferenceStore.setOptimizeCount(optimizeCount);
            // Only every third optimization shows an interstitial
            if (optimizeCount % 3 == 0) {
                if (isNetworkConnected(context)) {
                    InterstitialAd interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(context.getResources().getString(R.string.ad_unit_id_interstitial_optimize_finish));
                    interstitialAd.setAdListener(new InterstitialAdListener(interstitialAd, context));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        }
    }

    public static boolean shouldShowAds(Context context) {
        boolean isFullVersion = NetworkJobManager.getInstance(context).isFullLicense();
        boolean isGlobalVersion = (AntiSpamConfig.getStatus() == 0);
        Logger.log("setupAdView, Full License:" + isFullVersion + ", isGlobalVersion:" + isGlobalVersion);
        // The ternary binds looser than ||, so this reads as (full or not global) ? false : US
        // check, and the country lookup runs only for non-full global builds.
        return isFullVersion || !isGlobalVersion ? false : isUsLocale(context);
    }
    
    public static boolean isUsLocale(Context context) {
        return getCountryCode(context).equals("US");
    }
    
    /**
     * Rotation 0 or 180 from the display's natural orientation counts as portrait, and 90 or 270
     * as landscape.
     */
    public static boolean isLandscape(Context context) {
    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	switch (display.getRotation())
    	{
    	case Surface.ROTATION_0:
    	case Surface.ROTATION_180:
    	{
    		return false;
    	}
    	default:
    	{
    		return true;
    	}
    	}
    }
    
	public static boolean isLargeScreen(Context context) {
    	// LARGE or XLARGE size buckets give true; SMALL, NORMAL and UNDEFINED give false.
    	int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    	return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    private static String getCountryCode(Context context) {
        String code = "";
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        
        if(tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            code = Locale.getDefault().getCountry();
            
        } else {
            code = tm.getNetworkCountryIso();
            // Only a two-letter code is accepted; null or any other length falls through to the
            // SIM code, then to the locale country.
            if(code == null || code.length() != 2) {
                code = tm.getSimCountryIso();
                if(code == null || code.length() != 2) {
                    code = Locale.getDefault().getCountry();
                }
            }
        }
        
        return code.toUpperCase(Locale.getDefault());
    }
}

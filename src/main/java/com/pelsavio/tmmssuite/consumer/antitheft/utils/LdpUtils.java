/*
 * Answers whether lost device protection may run its location features, and gives small device
 * helpers for it. Each check combines the feature flag, login state, licence expiry, LDP premium
 * service status and the shared locate setting. The app Context, the NetworkJobManager and the
 * FeatureStatus are taken lazily from Global on first use and then cached in static fields, so
 * they live for the whole process.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController.Feature;
import com.pelsavio.tmmssuite.featurecontrol.FeatureStatus;
import com.pelsavio.tmmssuite.featurelocker.FeatureLockerException;
import com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver;
import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.setting.SharedFileControl;

public class LdpUtils {
	/**
	 * These are lazy caches filled by the getters below. Read them only through those getters,
	 * never directly.
	 */
	private static Context	mContext = null;
	private static NetworkJobManager mNetworkJobManager = null;
	private static FeatureStatus mFeatureStatus = null;

	public static boolean canCheckLocationService() {
		// Checks the premium flag first and then everything in canUploadLocation. It asks the same
		// things as hasPremiumService, plus the shared locate setting.
		return getNetworkJobManager().isHaveLDPPremiumService()
				&& canUploadLocation();
	}

	public static boolean canScheduleLocationServiceCheck() {
		return hasPremiumService();
	}

	public static boolean canShowFeature() {
		return getFeatureStatus().isCurrentLDPStatusShown();
	}

	/**
	 * Returns true only if the feature is enabled, the user is logged in, the licence has not
	 * expired and the shared settings allow locating. The setting is read only after the first
	 * three pass.
	 */
	public static boolean canUploadLocation() {
		boolean isCompetent = false;
		if ((isFeatureEnabled() && getNetworkJobManager().isLogin() && (!LicenseManager
				.isExpired(getContext())))) {
			// SharedFileControl is given the context before canLocate is read.
			SharedFileControl.setContext(getContext());
			if ((SharedFileControl.canLocate())){
				isCompetent = true;
			}
		}
		return isCompetent;
	}
	
	private static Context getContext() {
		if (mContext == null) {
			// Resolved once. A null result is not cached, so the next call tries Global again.
			mContext = (Context) Global.get(AppKeys.KeyAppContext);
		}
		return mContext;
	}
	
	private static FeatureStatus getFeatureStatus() {
		if (mFeatureStatus == null) {
			mFeatureStatus = new FeatureStatus(getContext(), NetworkJobManager.getInstance(getContext()));
		}
		
		return mFeatureStatus;
	}
	
	private static NetworkJobManager getNetworkJobManager() {
		if (mNetworkJobManager == null) {
			mNetworkJobManager = NetworkJobManager.getInstance(getContext());
		}
		
		return mNetworkJobManager;
	}

	/**
	 * Premium service here means the feature is enabled, LDP premium is present, the user is
	 * logged in and the licence has not expired.
	 */
	public static boolean hasPremiumService() {
		return (isFeatureEnabled() 
				&& getNetworkJobManager().isHaveLDPPremiumService() 
				&& getNetworkJobManager().isLogin()
				&& (!LicenseManager.isExpired(getContext())));
	}
	
	/*
	 * Return true if device administrator is enabled for TMMS.
	 */
	public static boolean isAdminActive() throws FeatureLockerException  {
		boolean bActive = false;
		// API level 7 throws FeatureLockerException instead of answering. Below 7 the result is false without asking
		// the system, since DevicePolicyManager exists from API 8.
		if (Build.VERSION.SDK_INT == 7) {
			throw new FeatureLockerException();
		} else if (Build.VERSION.SDK_INT > 7) {
			final Context context = getContext();
			ComponentName mComponentName = new ComponentName(context,
					TMMSDeviceAdminReceiver.class);
			DevicePolicyManager mDPM = (DevicePolicyManager) context
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			// Asks the system whether this app's device admin receiver component is currently
			// active.
			bActive = mDPM.isAdminActive(mComponentName);
		}
		return bActive;
	}

	public static boolean isFeatureEnabled() {
		return FeatureController.isEnable(getContext(), Feature.LOST_DEVICE_PROTECTION);
	}

	public static void turnOnWifi() {
		WifiManager wifiManager = (WifiManager) getContext().getSystemService(
				Context.WIFI_SERVICE);
		// Enabling is requested only when Wi-Fi is off, so the call does nothing if it is already
		// on.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

}

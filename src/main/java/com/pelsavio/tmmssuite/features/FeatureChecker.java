/*
 * Gives instance methods over FeatureAccess.isFeatureEnabled for each feature, using the context
 * given at construction, so a null context makes those checks return true. The stored
 * NetworkJobManager is used only by isReady.
 */
package com.pelsavio.tmmssuite.features;

import android.content.Context;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

public class FeatureChecker {
	private Context context = null;
	/**
	 * Must be non-null before isReady is called; the per-feature checks use the manager that
	 * FeatureAccess obtains itself.
	 */
	private NetworkJobManager networkJobManager = null;

	public FeatureChecker(Context context, NetworkJobManager networkJobManager) {
		this.context = context;
		this.networkJobManager = networkJobManager;
	}

	public boolean isThreatScanEnabled() {
		return FeatureAccess.isFeatureEnabled(context, FeatureId.THREAT_SCAN);
	}

	public boolean isPrivacyScanEnabled() {
		return FeatureAccess.isFeatureEnabled(context, FeatureId.PRIVACY_SCAN);
	}
	
	public boolean isSurfSecurityEnabled() {
		return FeatureAccess.isFeatureEnabled(context, FeatureId.SURF_SECURITY);
	}

	public boolean isCallTextSecurityEnabled() {
		return FeatureAccess.isFeatureEnabled(context, FeatureId.CALL_TEXT_SECURITY);
	}

	public boolean isLostDeviceProtectionEnabled() {
		return FeatureAccess.isFeatureEnabled(context, FeatureId.LOST_DEVICE_PROTECTION);
	}

	/**
	 * Check whether optimizer is enabled.
	 */
	public boolean isOptimizerEnabled() {
		return FeatureAccess.isFeatureEnabled(context, FeatureId.OPTIMIZER);
	}

	/**
	 * Session ready: lost device protection is enabled and the account is logged in.
	 */
	public boolean isReady() {
		// Short-circuits, so isLogin is not called when lost device protection is off.
		return isLostDeviceProtectionEnabled() && networkJobManager.isLogin();
	}
}

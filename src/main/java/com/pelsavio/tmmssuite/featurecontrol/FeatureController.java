package com.pelsavio.tmmssuite.featurecontrol;

import android.content.Context;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;
import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.release.ConsumerReleaseType;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.GMSInfo;
import com.pelsavio.tmmssuite.util.GoogleAcountOperation;
import com.pelsavio.tmmssuite.util.PhoneUtil;

import java.util.Locale;

/**
 * Call this class to decide whether the feature should be visible or not.<br>
 * The license will plays important role for the decision.
 */
public class FeatureController {
	
	/**
	 * Feature definitions.
	 */
	public enum Feature{           
		THREAT_SCAN,
		PRIVACY_SCAN,
		CALL_TEXT_SECURITY,
		SURF_SECURITY,
		LOST_DEVICE_PROTECTION,
		BACKUP_RESTORE,
		FPSA
	}
	
	/**
	 * Feature status. <br>
	 * HIDE/SHOW will determine the menu or the page to be shown or hidden.
	 */
	public enum FeatureStatus{
		HIDE,
		SHOW, 
		DISABLE, 
		ENABLE;
		/**
		 * isEnable is true only for ENABLE and isShow only for SHOW, so SHOW never counts as
		 * enabled and ENABLE never counts as shown.
		 */
		public boolean isEnable(){
			return this.equals(ENABLE);
		}
		public boolean isShow(){
			return this.equals(SHOW);
		}
	}
	
	/**
	 * Get the license status of the given feature.
	 */
	public static FeatureStatus getStatus(Context c, Feature feature) {

		return LicenseManager.getFeatureStatus(feature, c);
	}
	
	/**
	 * Decide whether the feature is shown and enabled by the license.
	 */
	public static boolean isEnable(Context c, Feature feature) {
		// A null context makes every feature count as enabled, without consulting the license.
		if (c == null)
			return true;

		// A feature that is not shown is never enabled, whatever status the license gives it.
		return isShow(c, feature)?LicenseManager.getFeatureStatus(feature, c).isEnable():false;
	}
	
	/**
	 * Decide whether the feature should be displayed, combining the server
	 * setting, device support and the status defined in resources.
	 */
	public static boolean isShow(Context c, Feature feature) {
		if (c == null)
			return true;

		int itemId = 0;
		boolean enableByServer = false;
		boolean isSupportGMS = true;
		boolean enableByClient = true;

		NetworkJobManager networkMgr = NetworkJobManager.getInstance(c);
		// Each case sets the server flag and the resource id. Only some cases override the GMS or
		// telephony flags, which otherwise default to true.
		switch (feature) {
		case THREAT_SCAN:
			// threat scanner is always enabled
			enableByServer = true;
			itemId = R.string.license_status_feature_threat_scan;
			break;

		case PRIVACY_SCAN:
			enableByServer = networkMgr.isEnableDataTheftScanner();
			itemId = R.string.license_status_feature_privacy_scan;
			break;

		case CALL_TEXT_SECURITY:
			enableByServer = networkMgr.isEnableCallTextBlocking();
			enableByClient = PhoneUtil.hasTelephony(c);
			itemId = R.string.license_status_feature_call_text_security;
			break;

		case SURF_SECURITY:
			enableByServer = networkMgr.isEnableSafeSurfing();
			itemId = R.string.license_status_feature_surf_security;
			break;

		case LOST_DEVICE_PROTECTION:
			enableByServer = networkMgr.isEnableLDP();
			// LDP is based on GMS, if the devices doesn't support GMS, then we don't need to show LDP.
			isSupportGMS = GMSInfo.isGMSSupport(c);
			itemId = R.string.license_status_feature_lost_device_protection;
			break;

		case BACKUP_RESTORE:
			enableByServer = networkMgr.isEnableBackAndRestore();
			// release type 1 builds not from the Japan Android market skip the GMS check
			if ((ConsumerReleaseType.getReleaseType() != 1) ||(GlobalConstraints.isIsfromjpandroidmarket())) {
				isSupportGMS = GMSInfo.isGMSSupport(c);
			}
			itemId = R.string.license_status_feature_back_and_restore;
			break;

		case FPSA:
			enableByServer = networkMgr.isEnableFpsa();
			isSupportGMS = GMSInfo.isGMSSupport(c);
			itemId = R.string.license_status_feature_fpsa;
			break;

		default:
			// No current Feature reaches this. A constant added without a case is always hidden.
			return false;
		}
		
		String uknownFeatueStatus = FeatureStatus.HIDE.toString();
		// The value is uppercased with the English locale so "show" maps to SHOW on any device
		// locale. valueOf throws if the value is not a FeatureStatus name.
		String currentFeatureStatus = c.getResources().getString(itemId).toUpperCase(Locale.ENGLISH);

		// All four must hold. A resource value of ENABLE or DISABLE hides the feature here,
		// because isShow accepts only SHOW.
		return enableByServer && isSupportGMS && enableByClient &&FeatureStatus.valueOf(currentFeatureStatus).isShow();
	}
	
	public static void showLDPReadyToast(Context c) {
		// The toast appears only when LDP is shown and either a Google account exists or GCM needs
		// none.
		if (isShow(c, Feature.LOST_DEVICE_PROTECTION)&&(GoogleAcountOperation.checkGoogleAccount(c)||!GoogleAcountOperation.isGoogleAccountNeededForGCM(c))) {
			Toast.makeText(c, R.string.ldp_ready_toast, Toast.LENGTH_LONG).show();
		}
	}

}

package com.pelsavio.tmmssuite.features;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.appid.AppIdProvider;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.GoogleAccountUtil;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;
import com.pelsavio.tmmssuite.util.PhoneUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Feature State Checker
 * 
 * This class is a centralized state checker for enabling Mobile Security
 * features.
 */
public class FeatureAccess {

	private static HashMap featureStates = null;

	public static void showLdpConflictWarning(final Context context) {
		if (isFeatureEnabled(context, FeatureId.LOST_DEVICE_PROTECTION)) { // if
																			// LDP
																			// is
																			// enabled
			if (GoogleAccountUtil.hasGoogleAccount(context) || !GoogleAccountUtil.isOldAndroid(context)) {
				Toast.makeText(context, R.string.ldp_and_pc_enabled, Toast.LENGTH_LONG).show();
			}
		}
	}

	public static boolean isLegacyAndroid() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			return true;
		else
			return false;
	}

	public static boolean isFeatureAllowed(final Context context, final FeatureId featureId) {
		boolean isAllowed = false;
		if (null == context) {
			isAllowed = true;
		} else {
			if (isFeatureEnabled(context, featureId)) {
				isAllowed = LicenseUtils.getFeatureState(featureId, context).isEnabled();
			}
		}
		return isAllowed;
	}

	public synchronized static void loadFeatureStates(Context context) {
		featureStates = new HashMap();

		// Load states for all features
		for (FeatureId featureId : FeatureId.values()) {
			// Load the feature state strings from the resources into the
			// local cache

			String targetString = "features_list_"; // Default feature state
			                                        // preference

			if (MUPPreferenceHelper.getInstance(context).isMupMode()) {
				// In MUP mode the 'mup_features_list_*' string entries are
				// loaded instead, i.e. mup_features_list_call_text_security
				targetString = "mup_features_list_";
			}

			String stringId = targetString + featureId.toString().toLowerCase(Locale.ENGLISH);
			int resourceId = context.getResources().getIdentifier(stringId, "string", context.getPackageName());

			String featureState = FeatureState.HIDE.toString();

			if (0 == resourceId) {
				Logger.error("cannot find feature from res/settings.xml:" + stringId);
			} else {
				String str = context.getResources().getString(resourceId);
				featureState = str.toUpperCase(Locale.ENGLISH);
			}

			Logger.debug(stringId + "" + featureState);

			featureStates.put(featureId, FeatureState.valueOf(featureState));
		}
	}

	/**
	 * isFeatureEnabled check a feature state from context and feature id.
	 * 
	 * @param context
	 *            - context for checking process state and loading features
	 *            settings from the resources.
	 * @param featureId
	 *            - the one of Mobile Security FeatureId need to check.
	 * @return true if this feature can be accessed or the context is null,
	 *         otherwise return false.
	 */
	public static boolean isFeatureEnabled(final Context context, final FeatureId featureId) {
		boolean isEnabled = true;
		if (null != context) {
			NetworkJobManager networkJobManager = NetworkJobManager.getInstance(context);

			FeatureId checkingId = featureId;
			switch (checkingId) {
				case THREAT_SCAN:
					isEnabled = true;
					break;
				case PRIVACY_SCAN:
					isEnabled = networkJobManager.isEnableDataTheftScanner();
					break;
				case SURF_SECURITY:
					isEnabled = networkJobManager.isEnableSafeSurfing();
					break;
				case CALL_TEXT_SECURITY:
					isEnabled = networkJobManager.isEnableCallTextBlocking()
					        && PhoneUtil.hasPhoneIdentity(context);
					break;
				case LOST_DEVICE_PROTECTION:
					isEnabled = networkJobManager.isEnableLDP() && (GoogleAppUtil.hasGoogleServices(context));
					break;
				case BACKUP_RESTORE:
					if (1 == AppIdProvider.getAppId() 
					        && AntiSpamConfig.isCompatMode() == false) {
						isEnabled = networkJobManager.isEnableBackAndRestore();
					} else
						isEnabled = networkJobManager.isEnableBackAndRestore()
						        && (GoogleAppUtil.hasGoogleServices(context));
					break;
				case FPSA:
					isEnabled = networkJobManager.isEnableFpsa() && (GoogleAppUtil.hasGoogleServices(context));
					break;
				case APP_MANAGER:
					isEnabled = networkJobManager.isEnableAppManager();
					break;
				case OPTIMIZER_SMART_POWER_SAVER:
				case OPTIMIZER_JUST_A_PHONE:
				case OPTIMIZER:
					isEnabled = networkJobManager.isEnableOptimizer();
					// all optimizer variants share the optimizer's state
					checkingId = FeatureId.OPTIMIZER;
					break;
				default:
					return false;
			}

			FeatureState state = null;
			{
				state = (FeatureState) getFeatureStates(context).get(checkingId);
				state = null == state ? FeatureState.HIDE : state;
			}
			isEnabled = isEnabled && state.isVisible();
		}
		return isEnabled;
	}

	private synchronized static HashMap getFeatureStates(Context context) {
		if (null == featureStates) {

			// Load the feature states into the local cache
			loadFeatureStates(context);
		}
		return featureStates;
	}
}

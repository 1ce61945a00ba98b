/*
 * Answers anti-theft status questions from shared static state. The application context, the
 * network job manager and a feature checker are each fetched on first use and then cached. The
 * premium checks combine several conditions: the lost-device-protection feature flag, the job
 * manager's login and premium-service flags, the license check, GCM registration and the stored
 * locate preference. isPremiumActive and isPremiumLoggedIn each test a different subset of these
 * on top of the same base. It also finds the foreground package by one of three methods chosen by
 * platform level, turns Wi-Fi on, and checks whether the app's device admin receiver is active.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.helper;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureChecker;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.featurelocker.FeatureLockerException;
import com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.UsageStatsUtil;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AntitheftState {

	private static NetworkJobManager jobManager = null;
	private static FeatureChecker sessionHelper = null;
	
	/**
	 * Filled from the service locator on first access; if the locator returns null, the lookup is
	 * repeated on the next call.
	 */
	private static Context appContext = null;
	
	private static Context getAppContext() {
		if (appContext == null) {
			appContext = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
		}
		 
		return appContext;
	}
	
	private static NetworkJobManager getJobManager() {
		if (jobManager == null) {
			jobManager = NetworkJobManager.getInstance(getAppContext());
		}
		
		return jobManager;
	} 
	
	/**
	 * Built once, with a job manager taken straight from NetworkJobManager.getInstance rather than
	 * through getJobManager.
	 */
	private static FeatureChecker getSessionHelper() {
		if (sessionHelper == null) {
			sessionHelper = new FeatureChecker(
					getAppContext(),
					NetworkJobManager.getInstance(getAppContext()));
		}
		
		return sessionHelper;
	}
	
	/**
	 * API 22不支持tasks，需要使用UsageStats。
	 * @param appContext ApplicationContext
	 * @return ret
	 */
	public static String getForegroundPackage(Context appContext) {
		// Stays null when no package can be found: usage access is missing, there are no stats, no
		// process is in the foreground, or an exception occurs.
		String ret = null;
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Above API 21 the most recently used package from usage stats is taken; levels 20 and 21
		// scan running processes; 19 and below read the top running task.
		if (Build.VERSION.SDK_INT > 21 ) {
				try {
					PackageManager pm = AntitheftState.getAppContext().getPackageManager();
					ApplicationInfo appInfo = pm.getApplicationInfo(AntitheftState.getAppContext().getPackageName(), 0);
					AppOpsManager appOpsManager = (AppOpsManager) AntitheftState.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
					// Checks the usage-access op for this app's own uid and package; without
					// MODE_ALLOWED the method returns null before querying any stats.
					int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats",
					        appInfo.uid, appInfo.packageName);
					if (mode != AppOpsManager.MODE_ALLOWED) {
						Log.d("LdpUtils", "need USAGE_ACCESS");
						return ret;
					}
					List<UsageStats> stats = UsageStatsUtil.getUsageStats(AntitheftState.getAppContext());
					if (stats != null) {
						// Keyed by last-used time so lastKey is the newest entry, e.g. entries
						// used at 1000 and 5000 give the package of the 5000 entry; two entries
						// with equal times keep only the one put last.
						SortedMap<Long, UsageStats> runningTasks= new TreeMap<Long, UsageStats>();
						for (UsageStats usageStats : stats) {
							runningTasks.put(usageStats.getLastTimeUsed(), usageStats);
						}
						if (runningTasks != null && !runningTasks.isEmpty()) {
							ret = runningTasks.get(runningTasks.lastKey()).getPackageName();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		else if (Build.VERSION.SDK_INT > 19 ) {
				try {
					List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
					if (procList == null) {
						return ret;
					} else {
						for (ActivityManager.RunningAppProcessInfo rapi : procList) {
							// The first process marked IMPORTANCE_FOREGROUND wins, and its process
							// name is returned as the result.
							if (rapi != null && rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
								ret = rapi.processName;
								break;
							}
						}
					}
				} catch(Exception e) {
					return ret;
				}
		} else {
			@SuppressWarnings("deprecation")
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			
			for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
				ret = taskInfo.topActivity.getPackageName();			
			}
		}
		return ret;
		
	}

    public static boolean isLostDeviceProtectionOn() {
		return FeatureAccess.isFeatureAllowed(getAppContext(),
				FeatureId.LOST_DEVICE_PROTECTION);
	}

    public static boolean isSessionReady() {
    	return getSessionHelper().isReady();
    }
    
    public static boolean isPremiumServiceReady() {
        // Every one of these is required: feature allowed, logged in, no pending license check and
        // no GCM registration needed. Only then is the locate preference read, and its value
        // becomes the result.
        boolean enabled = false;
        
        NetworkJobManager jobManager = AntitheftState.getJobManager();
        if (jobManager != null) {
            enabled = isLostDeviceProtectionOn()
                && jobManager.isLogin()
                && !LicenseUtils.needsLicenseCheck(AntitheftState
                        .getAppContext())
                && !jobManager.isNeedToRegisterGCM();
            if (enabled) {
                // AppPreferences must be initialised with the app context before isLocate is read.
                AppPreferences.init(AntitheftState.getAppContext());
                enabled = AppPreferences.isLocate();
            }
        }
        
        return enabled;
    }
    
    public static boolean isPremiumActive() {
    	// The premium-service flag is tested first, so when it is false the readiness checks are
    	// not evaluated at all.
    	return AntitheftState.getJobManager().isHaveLDPPremiumService() && isPremiumServiceReady();
    }
    
	/**
	 * Unlike isPremiumServiceReady, this ignores GCM registration and the locate preference.
	 */
	public static boolean isPremiumLoggedIn() {
		return isLostDeviceProtectionOn()
		&& AntitheftState.getJobManager().isHaveLDPPremiumService()
		&& AntitheftState.getJobManager().isLogin()
		&& !LicenseUtils.needsLicenseCheck(AntitheftState
				.getAppContext());
	}

    public static boolean isPremiumEnabled() {
    	return isPremiumLoggedIn();
    }
    
    /**
     * 开启wifi
     */
    public static void enableWifi() {
    	WifiManager wifiManager = (WifiManager) getAppContext().getSystemService(Context.WIFI_SERVICE);
    	// setWifiEnabled is only called while Wi-Fi is off, so repeated calls do nothing once it
    	// is on.
    	if (!wifiManager.isWifiEnabled()) {
    		wifiManager.setWifiEnabled(true);
    	}
    }
    
	/**
	 * Check if TMMS is designated as the current Device Administrator;
	 * 
	 * @return If Device Admin is enabled by the user.
	 * @throws FeatureLockerException 
	 */
	public static boolean isDeviceAdminActive() throws FeatureLockerException  {
		
		// API level 7 is reported by throwing rather than returning false; AntitheftReceiver
		// catches this exception.
		if (Build.VERSION.SDK_INT == 7) {
			throw new FeatureLockerException();
		}
		
		boolean lostProtect = false;
		
		// For Froyo 2.x and newer only.
		if (Build.VERSION.SDK_INT > 7) {
			// Get Existing Administrator Component;
			Context context = getAppContext();
			// Names this app's TMMSDeviceAdminReceiver; isAdminActive reports whether the user has
			// enabled it as device admin.
			ComponentName cn = new ComponentName(context,
					TMMSDeviceAdminReceiver.class);
			DevicePolicyManager dpManager = (DevicePolicyManager) 
					context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			lostProtect = dpManager.isAdminActive(cn);
		}

		return lostProtect;
	}
}

/*
 * Static helpers that read and switch the device's radios and sync setting, find running apps that
 * may be killed, and kill them. Mobile-data control goes through ConnectivityManager methods
 * looked up by reflection once in the static initializer; when a lookup fails, the related calls
 * fall back to fixed answers. Many helpers catch exceptions, log them and then return false or do
 * nothing, so callers get a boolean rather than an exception. getAppsToKill filters running
 * processes through the whitelist, launcher and system-app checks, and killAppsAndGetLabels kills
 * that result and returns display labels.
 */
package com.pelsavio.optimizer.task;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.pelsavio.optimizer.ui.util.WhitelistChecker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeviceUtils {
	private final static String logTag = DeviceUtils.class.getSimpleName();
	/**
	 * Resolved once in the static block and null when the lookup failed; the mobile-data calls
	 * check them before invoking.
	 */
	private static Method setMobileDataMethod = null;
	private static Method getMobileDataMethod = null;
	private static Method networkSupportedMethod;
	/**
	 * True only when both reflective lookups succeeded; isMobileDataSupported returns it
	 * unchanged.
	 */
	private static boolean mobileDataSupported = false;
	/**
	 * Set for one manufacturer and model pair in the static block; on that device mobile data is
	 * read from a system setting and never switched.
	 */
	private static boolean pantechDevice = false;

	/**
	 * Launcher package cache, filled on the first isLauncherPackage call and never rebuilt, so a
	 * home app installed later is not seen for the life of the process.
	 */
	private static List homePackages = null;

	static {	
		try {
			// The setter is looked up first, so if only the getter is missing, setMobileDataMethod
			// stays set while mobileDataSupported ends false.
			setMobileDataMethod = ConnectivityManager.class.getMethod("setMobileDataEnabled", Boolean.TYPE);
			getMobileDataMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
			mobileDataSupported = true;
		} catch (Exception e) {
			e.printStackTrace();
			mobileDataSupported = false;
		}
		// The manufacturer is compared lower-cased, the model exactly as reported.
		String manufacturer = Build.MANUFACTURER.toLowerCase();
		String model = Build.MODEL;
		if (manufacturer.equals("pantech") && model.equals("EIS01PT")) {
			pantechDevice = true;
		}
		networkSupportedMethod = null;
		
		try {
			// A missing method leaves networkSupportedMethod null, and isNetworkTypeSupported then
			// answers true.
			networkSupportedMethod = ConnectivityManager.class.getMethod("isNetworkSupported", new Class[] { Integer.TYPE });
		} catch (NoSuchMethodException ne) {
			ne.printStackTrace();
		}
	}

	public static int getBatteryBars(int count) {
		// One bar per five items, truncated and capped at three: 0 to 4 gives 0, 7 gives 1.4 then
		// 1, 14 gives 2, and 20 gives 4, capped to 3.
		return Math.min(3, (int)(count / 5.0f));
	}
	
	public static boolean isBluetoothOff() {
		// True only for STATE_OFF; a missing adapter, an exception, or a turning-on or turning-off
		// state all give false, so isBluetoothOff and isBluetoothOn can both be false at once.
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
					return true;
				}
			} else {
				Log.e(logTag, "No default Bluetooth Adapter.");
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(),
					e.getCause());
			e.printStackTrace();
		}
		return false;
	}

	private static boolean isAdapterOn(BluetoothAdapter adapter) {
		// Treats a null adapter as off, so callers can pass getDefaultAdapter's result straight
		// in.
		boolean on = false;
		try {
			if (adapter != null) {
				if (adapter.getState() == BluetoothAdapter.STATE_ON) {
					on = true;
				}
			} else {
				Log.e(logTag, "No default Bluetooth Adapter.");
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
		return on;
	}
	
	public static boolean isWifiOn(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return isWifiOnState(manager);
	}
	
	private static boolean isNetworkTypeSupported(Context context, int networkType)
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If the reflected method is missing, or invoking it throws, the network type is reported
		// as supported.
		if (networkSupportedMethod != null)
		try
		{
			return ((Boolean)networkSupportedMethod.invoke(manager, new Object[] { Integer.valueOf(networkType) })).booleanValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	public static boolean isLauncherPackage(Context context, String target) {

		// The home-activity query runs only once; later calls just search the cached list.
		if (homePackages == null) {

			homePackages = new ArrayList();

			PackageManager packageManager = context.getPackageManager();

			Intent intent = new Intent(Intent.ACTION_MAIN);

			intent.addCategory(Intent.CATEGORY_HOME);

			List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

			if (resolveInfoList != null) {

				for (ResolveInfo resolveinfo : resolveInfoList) {

					homePackages.add(resolveinfo.activityInfo.packageName);
				}
			}
		}
		return homePackages.contains(target);
	}
	
	public static boolean setMobileDataEnabled(Context context, boolean enabled) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when the reflective call ran without throwing. It returns false
		// without calling on the matched device, when the method is missing, or on any exception.
		if (setMobileDataMethod != null)
		try
		{
			if (pantechDevice) {
				Log.d(logTag, "don't change mobile setting in this pantech device");
				return false;
			}
			setMobileDataMethod.invoke(manager, new Object[] { Boolean.valueOf(enabled) });
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private static boolean isWifiOnState(WifiManager manager) {
		boolean on = false;
		// ENABLING counts as on here, so enableWifi skips a radio that is still turning on, while
		// disableWifi acts on it.
		int state = manager.getWifiState();
		if ((WifiManager.WIFI_STATE_ENABLED == state) ||
			(WifiManager.WIFI_STATE_ENABLING == state)) {
			on = true;
		} 
		return on;
	}

	public static void enableWifi(Context context) {	
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (!isWifiOnState(manager)) {
				manager.setWifiEnabled(true);
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
	}

	public static boolean isBluetoothOn() {
		return isAdapterOn(BluetoothAdapter.getDefaultAdapter());
	}
	
	public static boolean isProtectedSystemApp(Context context, String packageName) {
		
		// A package is protected only if its name starts with com.android., it carries
		// FLAG_SYSTEM, and it is not the one excluded name; a null name is never protected.
		if (packageName != null && packageName.startsWith("com.android.")
				&& isSystemPackage(context, packageName) && !packageName.equals("com.android.chrome")) {
			return true;
		} 
		return false;
	}

	public static void enableBluetooth() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// isAdapterOn already returns false for null, so the adapter null test is what keeps
			// enable from being called on null.
			if (!isAdapterOn(adapter) && adapter != null) {
				adapter.enable();
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
	}
	
	public static void disableWifi(Context context) {
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (isWifiOnState(manager)) {
				manager.setWifiEnabled(false);
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
	}
	
	private static boolean isSystemPackage(Context context, String packageName) {
		boolean isSystemApp = false;
		ApplicationInfo appInfo;
		try {
			// An uninstalled package throws NameNotFoundException, which leaves the answer false.
			appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);	
			if (appInfo != null &&
					(appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				isSystemApp = true;	
			}
		} catch (PackageManager.NameNotFoundException e) {
			// package not installed: not a system app
		}
		return isSystemApp;
	}
	
	public static void disableBluetooth() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// Checks the live state first, so calling this with Bluetooth already off does
			// nothing.
			if (isAdapterOn(adapter) && adapter != null) {
				adapter.disable();
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
	}
	
	public static boolean isWifiEnabled(Context context) {
		boolean enabled = false;
		
		try {
			// Only WIFI_STATE_ENABLED counts; ENABLING gives false here even though isWifiOnState
			// treats it as on.
			enabled = (WifiManager.WIFI_STATE_ENABLED == ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getWifiState());
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
		
		return enabled;
	}
	
	public static boolean isMobileDataSupported() {
		return mobileDataSupported;
	}
	
	public static boolean isWifiDisabled(Context context) {
		boolean disabled = false;
		
		try {
			// Only WIFI_STATE_DISABLED counts, so while the radio is disabling, isWifiEnabled and
			// isWifiDisabled both return false.
			disabled = (WifiManager.WIFI_STATE_DISABLED == ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getWifiState());
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
		
		return disabled;
	}
	
	public static boolean isMasterSyncEnabled() {
		boolean enabled = false;
		
		try {
			// An exception leaves the answer false, so enableMasterSync would then try to enable
			// sync and disableMasterSync would skip.
			enabled = ContentResolver.getMasterSyncAutomatically();
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
		
		return enabled;
	}
	
	public static boolean isBluetoothAudioOn(Context context) {
		AudioManager ai;
		boolean isOn;

	    ai = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	    if (ai == null) {
	        isOn = false;
	    } else {
	        // Reports on when either A2DP or SCO audio is routed over Bluetooth; a missing
	        // AudioManager gives false.
	        isOn = (ai.isBluetoothA2dpOn() || ai.isBluetoothScoOn());
	    }
	    return isOn;
	}

	public static void enableMasterSync() {
		try {
			if (!isMasterSyncEnabled()) {
				ContentResolver.setMasterSyncAutomatically(true);
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
	}
	
	public static boolean isMobileDataEnabled(Context context) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Even on the matched device, the settings branch runs only when the getter was found by
		// reflection.
		if (getMobileDataMethod != null)
		try
		{
			// this Pantech model keeps the mobile data state in a system setting
			if (pantechDevice) {
				// A missing setting throws and is caught, so the method then returns false; any
				// nonzero value means enabled.
				int isConnect = Settings.System.getInt(context.getContentResolver(),"socket_data_call_enable");
				return (isConnect == 0) ? false : true;
			} else {
				return (Boolean) getMobileDataMethod.invoke(manager, new Object[0]);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public static void disableMasterSync() {	
		try {
			if (isMasterSyncEnabled()) {
				ContentResolver.setMasterSyncAutomatically(false);
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
	}
	
	public static boolean isMobileNetworkSupported(Context context)
	{
		// Network type 0 is ConnectivityManager.TYPE_MOBILE.
		return isNetworkTypeSupported(context, 0);
	}
	
	public static boolean isWifiConnected(Context context) {
		boolean connected = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; a connected mobile network also gives false, because only
		// TYPE_WIFI is examined.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (null == networkInfo) {
			return false;
		}
		if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
			connected = networkInfo.isConnected();
		}
		return connected;
	}
	
    public static ArrayList getAppsToKill(Context context) {

    	// Copied into a HashSet so each contains check in the loop is a hash lookup.
    	HashSet whitelist = new HashSet(getWhitelist(context));
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final PackageManager packageManager = context.getPackageManager();
		ArrayList apps = new ArrayList();

		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();	
		if (procInfos != null && procInfos.size() > 0) {
			for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
				// Only the first package hosted by each process is checked, and each process adds
				// its own entry, so a package running two processes is listed twice.
				String packageName = procInfo.pkgList[0];
				
				ApplicationInfo packageInfo;
				try {
					packageInfo = packageManager.getApplicationInfo(packageName, 0);
				}
				catch (Exception ne) {
					// A package that cannot be resolved is logged by process name and skipped.
					Log.e(logTag, "Failed to getPackageInfo: " + procInfo.processName);
					continue;
				}
				
				boolean isSystemApp = ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? true : false);
				// uids below 10000 belong to the system
				boolean isRootedUser = (procInfo.uid < 10000 ? true : false);

				// Excluded here: system uids, whitelisted packages, packages starting with
				// com.pelsavio, home launchers and protected system apps.
				if ((packageInfo != null) && !isRootedUser && !whitelist.contains(packageName) 
						&& !packageName.startsWith("com.pelsavio") && !isLauncherPackage(context, packageName) && !isProtectedSystemApp(context, packageName)) {
					apps.add(packageInfo);					
				}
				
			}			
		}
		return apps;
	}
    
    /**
     * Kills the background processes of every package getAppsToKill returns and collects each
     * label in the same order; MemoryCleanTask turns the size of this list into bars.
     */
    public static ArrayList killAppsAndGetLabels(Context context) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final PackageManager packageManager = context.getPackageManager();
		ArrayList labels = new ArrayList();

		for (ApplicationInfo app : (ArrayList<ApplicationInfo>)getAppsToKill(context)) {
			activityManager.killBackgroundProcesses(app.packageName);
			labels.add(app.loadLabel(packageManager).toString());
		}		
				
		return labels;
	}
    
    private static HashSet getWhitelist(Context context) {
    	// A new WhitelistChecker is built on every call, and its package set is used as returned.
    	WhitelistChecker checker = new WhitelistChecker(context);
		return checker.getWhitelistedPackages();
    }
}

/*
 * Manages the reminder that checks whether location services are on. It reads the GPS and network
 * providers and opens the system location settings or the LocationServiceAlert screen. It also
 * stores the next check time through SharedFileControl. Each schedule method sets an alarm with
 * AlarmScheduler and saves the same time. After a reboot, sheduleCheckAtBootup sets the alarm
 * again from the saved time, and clearSchedule saves the -1 sentinel.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.pelsavio.tmmssuite.alarmcheck.AlarmScheduler;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocationServiceAlert;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.setting.SharedFileControl;

import java.util.Calendar;

public class LocationServiceChecker {
	private static LocationManager	locationManager	        = null;
	/**
	 * The product is 86400000 ms, computed in int arithmetic. It fits, and is then widened to
	 * long.
	 */
	private static long	            ONE_DAY_IN_MILLIS         = 24 * 60 * 60
	                                                                      * 1000;
	/**
	 * Thirty days is 86400000 * 30 = 2592000000 ms. This multiplication is done in long, because
	 * it would overflow an int.
	 */
	private static long	            ONE_MONTH_IN_MILLIS       = ONE_DAY_IN_MILLIS * 30;
	/**
	 * A saved time equal to this sentinel means no check is pending, which is what haveScheduled
	 * tests.
	 */
	private static long	            NONE_SCHEDULED_TIME	     = -1;

	/**
	 * Only the saved time is reset here. Any alarm already set through AlarmScheduler is left as
	 * it is.
	 */
	public static void clearSchedule() {
		saveNextCheckTime(NONE_SCHEDULED_TIME);
	}

	private static LocationManager getLocationManager() {
		if (locationManager == null) {
			// Cached on first call. A null app context at that point makes this throw
			// NullPointerException.
			locationManager = (LocationManager) ((Context) Global
			        .get(AppKeys.KeyAppContext))
			        .getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;

	}

	public static void gotoSystemLocationSetting() {
		Log.d("go to system location service setting page");
		Context context = (Context) Global.get(AppKeys.KeyAppContext);
		if (context == null) {
			Log.d("null context, return");
		} else {
			Intent intent = new Intent(
			        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// NEW_TASK is needed because the activity is started from the application Context, not
			// from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static boolean haveScheduled() {
		return (readNextCheckTime() != NONE_SCHEDULED_TIME);
	}

	public static boolean isGpsProviderEnabled() {
		boolean enabled = false;
		LocationManager locationManager = getLocationManager();
		enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.d("GPS location provider enabled: " + enabled);
		return enabled;
	}


	public static boolean isLocationServiceEnabled() {
		// Location counts as on if either provider is enabled. GPS is asked first, and the network
		// provider is asked only when GPS is off.
		return isGpsProviderEnabled() || isNetworkProviderEnabled();
	}

	public static boolean isNetworkProviderEnabled() {
		boolean enabled = false;
		LocationManager locationManager = getLocationManager();
		enabled = locationManager.isProviderEnabled(
				LocationManager.NETWORK_PROVIDER);
		Log.d("Network location provider enabled: " + enabled);
		return enabled;
	}

	public static boolean ldpCanLocate() {
		SharedFileControl.setContext((Context) Global
		        .get(AppKeys.KeyAppContext));
		return SharedFileControl.canLocate();
    }

	/**
	 * Formats the time in the default time zone with no zero padding, adding 1 because Calendar
	 * months start at 0. For example, 7 March, 9:05:07 gives "YYYY-3-7 9:5:7".
	 */
	public static String millsToString(long aMills) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(aMills);
		StringBuffer buffer = new StringBuffer();
		buffer.append(calendar.get(Calendar.YEAR)).append("-");
		buffer.append((calendar.get(Calendar.MONTH) + 1)).append("-");
		buffer.append(calendar.get(Calendar.DATE)).append(" ");
		buffer.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
		buffer.append(calendar.get(Calendar.MINUTE)).append(":");
		buffer.append(calendar.get(Calendar.SECOND));

		return buffer.toString();
	}

	public static long readNextCheckTime() {
		SharedFileControl.setContext((Context) Global
		        .get(AppKeys.KeyAppContext));
		return SharedFileControl.getNextGpsCheckTime();
	}

	public static void saveNextCheckTime(long aTime) {
		SharedFileControl.setContext((Context) Global
		        .get(AppKeys.KeyAppContext));
		SharedFileControl.setNextGpsCheckTime(aTime);
	}

	public static void scheduleCheckOneDayLater() {
		// The alarm is set before the time is saved. If the alarm call throws, nothing is stored.
		long nextCheckTime = System.currentTimeMillis() + ONE_DAY_IN_MILLIS;
		Log.d("schedule gps service check at " + millsToString(nextCheckTime));
		AlarmScheduler.scheduleLocationCheck(nextCheckTime);
		saveNextCheckTime(nextCheckTime);
	}

	public static void scheduleCheckOneMonthLater() {
		long nextCheckTime = System.currentTimeMillis() + ONE_MONTH_IN_MILLIS;
		Log.d("schedule gps service check at " + millsToString(nextCheckTime));
		AlarmScheduler.scheduleLocationCheck(nextCheckTime);
		saveNextCheckTime(nextCheckTime);
	}

	public static void sheduleCheckAtBootup() {
		Log.d("schedule gps location source checking at start up");
		long scheduledNextCheckTime = readNextCheckTime();
		// Only a positive saved time is rescheduled, which skips the -1 sentinel and 0. A time
		// that has already passed is still handed to AlarmScheduler as it is.
		if (scheduledNextCheckTime > 0) {
			Log.d("schedule gps service check at "
			        + millsToString(scheduledNextCheckTime));
			AlarmScheduler.scheduleLocationCheck(scheduledNextCheckTime);
		}
	}

	public static void showNotification() {
		Context context = (Context) Global.get(AppKeys.KeyAppContext);
		Intent i = new Intent();
		i.setClass(context, LocationServiceAlert.class);
		// NEW_TASK is required for starting an activity from a non-Activity Context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}

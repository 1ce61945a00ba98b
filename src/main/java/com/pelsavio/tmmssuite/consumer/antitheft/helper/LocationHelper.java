/*
 * Checks whether the GPS or network location provider is on, opens the system location settings or
 * the app's alert screen, and schedules periodic location-source checks. Each schedule call
 * computes a trigger time, hands it to AlarmScheduler and saves it in AppPreferences as the next
 * GPS check time. scheduleStartupCheck can then re-register the same alarm after a restart. A
 * stored value of -1 marks no pending check: clearCheckTime writes it and hasCheckTime tests for
 * it.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.helper;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.pelsavio.tmmssuite.alarmcheck.AlarmScheduler;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocationServiceAlert;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class LocationHelper {
   	/**
   	 * Created on the first provider query from the service-locator context and reused afterwards.
   	 */
   	private static LocationManager locationManager = null;
    
    /**
     * One day for the normal check; the long variant waits 30 days.
     */
    private static long checkInterval = TimeUnit.DAYS.toMillis(1);
    private static long longCheckInterval = TimeUnit.DAYS.toMillis(30);
    
    /**
     * unixtime -1 means no check time has been set
     */
    private static long unsetTime = -1;
    
    public static boolean isAnyProviderEnabled() {
    	return isGpsProviderEnabled() || isNetworkProviderEnabled();
    }
    
    /**
	 * format time for logging
	 * 
	 * @param unixtime
	 */
    public static String formatTime(long unixtime) {
		// Uses the default time zone. The month is zero-based, so one is added, and no field is
		// zero-padded, so minute 7 prints as 7, not 07.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(unixtime);

		StringBuffer sb = new StringBuffer();
		sb.append(calendar.get(Calendar.YEAR)).append("-");
		sb.append(calendar.get(Calendar.MONTH) + 1).append("-");
		sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
		sb.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
		sb.append(calendar.get(Calendar.MINUTE)).append(":");
		sb.append(calendar.get(Calendar.SECOND));

		return sb.toString();
	}
	
	public static boolean isGpsProviderEnabled() {
		boolean enabled = getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
		Logger.log("GPS location provider enabled: " + enabled);
		return enabled;
	}
    
    public static boolean isNetworkProviderEnabled() {
		boolean enabled = getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Logger.log("Network location provider enabled: " + enabled);
		return enabled;
    }

    public static void openLocationSettings() {
		Logger.log("go to system location service setting page");
		
		Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
		// Without a context no activity can be started, so the request is dropped with a log
		// entry.
		if(context == null){
			Logger.log("null context, return");
			return;
		}
		
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
    
    public static void openLocationAlert() {
		Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
		
		Intent intent = new Intent();
		// Opens LocationServiceAlert in a new task, started from the application context.
		intent.setClass(context, LocationServiceAlert.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
    
    public static void storeCheckTime(long time) {
    	// Preferences are initialised with the application context on every store and load.
    	AppPreferences.init((Context) ServiceLocator.get(AppKeys.APP_CONTEXT));
    	AppPreferences.setNextGpsCheckTime(time);
    }
    
    public static long loadCheckTime() {
    	AppPreferences.init((Context) ServiceLocator.get(AppKeys.APP_CONTEXT));
    	return AppPreferences.getNextGpsCheckTime();
    }
    
    public static boolean hasCheckTime() {
    	// True for any stored value other than -1, including 0.
    	return loadCheckTime() != unsetTime;
    }
    
    public static void clearCheckTime() {
    	storeCheckTime(unsetTime);
    }

    public static void scheduleGpsCheck() {
		// Example: a call at time T sets the alarm for T + 86,400,000 ms.
		long triggerAt = System.currentTimeMillis() + checkInterval;
		
		Logger.log("schedule gps service check at " + formatTime(triggerAt));
		AlarmScheduler.scheduleLocationCheck(triggerAt);
		
        // Saved after scheduling so scheduleStartupCheck can re-arm the same time later.
        storeCheckTime(triggerAt);
    }
    
    /**
     * Schedules the check with the long interval.
     */
    public static void scheduleLongGpsCheck() {
		long triggerAt = System.currentTimeMillis() + longCheckInterval;
		
		Logger.log("schedule gps service check at " + formatTime(triggerAt));
		AlarmScheduler.scheduleLocationCheck(triggerAt);
		
        storeCheckTime(triggerAt);
    }
    
    /**
     * Re-registers the stored check time at start up.
     */
    public static void scheduleStartupCheck() {
        Logger.log("schedule gps location source checking at start up");
        
        long nextCheck = loadCheckTime();
        //Check here to avoid registering with base timestamp of 1970-1-1 
        if (nextCheck > 0) {
        	Logger.log("schedule gps service check at " + formatTime(nextCheck));
        	AlarmScheduler.scheduleLocationCheck(nextCheck);
        }
    }
    
    private static LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = (LocationManager) 
        		((Context) ServiceLocator.get(AppKeys.APP_CONTEXT)).getSystemService(Context.LOCATION_SERVICE);
        }
        
        return locationManager;
    }
}

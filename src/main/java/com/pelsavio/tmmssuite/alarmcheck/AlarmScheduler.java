/*
 * Arms AlarmManager broadcasts whose intents carry an action string and this package's name as
 * category, keyed by request code: 280 for the daily licence notice at 19:00, 279 for the daily
 * update check and 281 for the one-shot location check. computeTriggerTime picks the next
 * wall-clock occurrence of an hour and minute. genRandomTime keeps a persisted random hour and
 * minute in the "share_preference" file, which scheduleUpdateCheck reads. Every public method is
 * synchronized on the class.
 */
package com.pelsavio.tmmssuite.alarmcheck;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.Calendar;
import java.util.Random;

public class AlarmScheduler {
    public static final String TAG = LogTag.tagFor(AlarmScheduler.class);

    /**
     * Creates a time in the near future.
     *
     * @param hour of day in 24 hour time
     * @param minute
     * @param nextDay {@code true} to force application to the next day 
     * @return when the calendar will occur
     */
    static Calendar computeTriggerTime(int hour, int minute, boolean nextDay) {

        // Compute the earliest time the alarm can fire:
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis());
        int currentHour= time.get(Calendar.HOUR_OF_DAY) , currentMinute = time.get(Calendar.MINUTE);
        // Moves to tomorrow when forced, or when the target minute is now or already past; at
        // 14:30 a target of 15:05 stays today, while at 19:00 a target of 19:00 becomes tomorrow.
        if (nextDay || hour < currentHour || (hour == currentHour && minute <= currentMinute)) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);

        return time;
    }
    
    /**
     * One-shot RTC alarm (non-wakeup) at an absolute epoch time in milliseconds, using the
     * application context from ServiceLocator.
     */
    public synchronized static void scheduleLocationCheck(long time) {
    	Context app = (Context) ServiceLocator.get(AppKeys.CONTEXT);
    	AlarmManager am = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("com.pelsavio.tmmssuite.LOCATION_SERVICE_CHECK");
        i.addCategory(app.getPackageName());
        // FLAG_CANCEL_CURRENT with the fixed request code replaces any earlier location-check
        // PendingIntent instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(app, 281, i, PendingIntent.FLAG_CANCEL_CURRENT);
        am.set(AlarmManager.RTC, time, pi);
    }
    
    /**
     * Sets the daily alarms that run once the EULA is accepted: the licence notice and the
     * update check.
     */
    public synchronized static void schedule(Context context) {
    	scheduleLicenseNotice(context);
    	scheduleUpdateCheck(context, false);
    }

    public synchronized static void scheduleLicenseNotice(Context context) {
    	scheduleDailyAlarm(context, 280, false, 19, 0, "com.pelsavio.tmmssuite.NOTICE_LICENCE");
    }

    public synchronized static void scheduleDailyAlarm(Context context, 
        int reqCode, boolean nextDay, int hour, int minute, String action) {
    	Calendar time = computeTriggerTime(hour, minute, nextDay);
    	
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(action);
        i.addCategory(context.getPackageName());
        // Rescheduling with the same request code, action and category cancels the previous
        // PendingIntent, so each daily alarm exists only once.
        PendingIntent pi = PendingIntent.getBroadcast(context, reqCode, i, PendingIntent.FLAG_CANCEL_CURRENT);
        // Repeats every 86,400,000 ms (24 hours) from the first trigger and wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), (1000 * 60 * 60 * 24),pi);
        
    }
    
    public synchronized static void scheduleUpdateCheck(Context context, boolean nextDay) {
    	// Both early returns leave any alarm already set in place; they only skip re-arming.
    	if (!FeatureAccess.isFeatureAllowed(context, FeatureId.THREAT_SCAN)) {
			Log.d(TAG, "Threat scan is disable, do not register alarm for product update");
			return;
    	}
    	
    	PreferenceHelper preference = PreferenceHelper.getInstance(context);
		if (preference.isEOS()) {
			Log.e(TAG, "meet EOS error! do not register alarm again!");
			return;
		}
		
    	Log.d(TAG, "setAlarmCheck");
    	
    	// Run first so the stored hour and minute exist; the defaults of 15 and 0 apply only when
    	// nothing was stored.
    	genRandomTime(context, nextDay);
    	SharedPreferences pref = context.getSharedPreferences("share_preference", context.MODE_PRIVATE);
		int hour = pref.getInt("RandomHour", 15);
		int minute = pref.getInt("RandomMinute", 0);
		
		Log.d(TAG, "RANDOM_HOUR = "+hour+", RANDOM_MINUTE = "+minute);
    	
    	// The same nextDay flag that regenerated the time also pushes the first trigger to
    	// tomorrow.
    	scheduleDailyAlarm(context, 279, nextDay, hour, minute, "com.pelsavio.tmmssuite.UPDATE_CHECK");
    }
    
    public synchronized static void cancelUpdateCheck(Context context)
	{
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	   	Intent i = new Intent("com.pelsavio.tmmssuite.DO_PRODUCT_UPDATE_CHECK");
	   	i.addCategory(context.getPackageName());
	    // am.cancel removes alarms whose PendingIntent matches this action, category and request
	    // code 279.
	    PendingIntent pi = PendingIntent.getBroadcast(context, 279, i, PendingIntent.FLAG_UPDATE_CURRENT);
	    am.cancel(pi);
	}
    
    public synchronized static void genRandomTime(Context context, boolean isReset)
	{			
		Log.d(TAG, "In genRandomTime, isReset = "+isReset);
		Random rand = new Random();
		SharedPreferences pref = context.getSharedPreferences("share_preference", context.MODE_PRIVATE);
		int hour = pref.getInt("RandomHour", -1);
		int minute = pref.getInt("RandomMinute", -1);		
		// -1 marks an unset value; once stored, the time stays fixed until a reset is requested.
		if((hour==-1)||(minute==-1)||(isReset==true))
		{
			// nextInt(9) gives 0 to 8, so the hour falls from 9 to 17 and the alarm lands between
			// 09:00 and 17:59.
			hour = rand.nextInt(9)+9;
			minute = rand.nextInt(60);	
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("RandomHour",hour );
			editor.putInt("RandomMinute", minute);
			editor.commit();
		} 
	}
    
}

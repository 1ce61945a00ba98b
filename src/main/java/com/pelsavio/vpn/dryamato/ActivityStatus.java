package com.pelsavio.vpn.dryamato;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;

import java.util.List;

@SuppressLint("NewApi")
public class ActivityStatus {

	public static String getCurrentForegroundActivity(Context context){

		ActivityManager activityManager = (ActivityManager) 
			context.getSystemService(Context.ACTIVITY_SERVICE);

		// From API 21, getRunningTasks reports only the caller's own tasks, so the list is empty
		// while this app has none, and the name is then empty.
		List<ActivityManager.RunningTaskInfo> runTaskInfo = activityManager.getRunningTasks(1);
		if (runTaskInfo.isEmpty()) {
			return "";
		}

		Log.v("charon_ui", "Current activity: " 
			+ runTaskInfo.get(0).topActivity.getClassName());

		ComponentName topActivity = runTaskInfo.get(0).topActivity; 

		String activityName = runTaskInfo.get(0).topActivity.getClassName();


		Log.v("charon_ui", "Current top application:" + topActivity.getPackageName());
		return activityName;
	}
	
	public static String getCurrentForegroundApp(Context context){

		ActivityManager activityManager = (ActivityManager) 
			context.getSystemService(Context.ACTIVITY_SERVICE);
		String activityPkgName = "";
		
		List<ActivityManager.RunningTaskInfo> runTaskInfo = activityManager.getRunningTasks(1);

		// Empty from API 21 while this app has no task of its own.
		if (!runTaskInfo.isEmpty()) {
			Log.v("charon_ui", "Current activity: " 
				+ runTaskInfo.get(0).topActivity.getClassName());

			ComponentName topActivity = runTaskInfo.get(0).topActivity; 
		}

		
		// From API 21 the name is not taken from a task, because tasks of other apps are no longer
		// reported there; it stays empty when the foreground package cannot be read.
		if (Build.VERSION.SDK_INT > 20) {
			String foregroundPkg = AntitheftState.getForegroundPackage(context.getApplicationContext());
			activityPkgName = foregroundPkg != null ? foregroundPkg : "";
		} else {
			activityPkgName = activityManager.getRunningTasks(1).get(0).baseActivity.getPackageName();
		}


		Log.v("charon_ui", "Current top application:" + activityPkgName);
		return activityPkgName;
	}


	// this function is non-operate in current version
    @SuppressLint("NewApi")
    public static String getCurrentTopAppPkg(Context context) {		
		Log.e("DEBUG","getCurrentTopAppPkg SDK ver:"+Build.VERSION.SDK_INT);
		// Always returns null.
		return null;
	}

}

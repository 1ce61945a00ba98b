package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pelsavio.tmmssuite.util.LogTag;

import java.lang.ref.WeakReference;

/**
 * Puts the lock screen (LockScreenActivity) in front and keeps track of whether it is showing.
 * The lock loop starts this service whenever isLocked() is false.
 */
public class LockScreenUIService extends Service {
	private static final String TAG = LogTag.tagFor(LockScreenUIService.class);

	private static volatile boolean locked = false;
	private static Context sContext = null;
	private static WeakReference<Activity> sLockActivity = null;

	private static final Application.ActivityLifecycleCallbacks lockTracker = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			if (activity instanceof LockScreenActivity) {
				sLockActivity = new WeakReference<Activity>(activity);
				locked = true;
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (sLockActivity != null && sLockActivity.get() == activity) {
				sLockActivity = null;
				locked = false;
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	};
	private static boolean trackerRegistered = false;

	public static boolean isLocked() {
		return locked;
	}

	/**
	 * Takes the lock screen away without unlocking, e.g. on unlock or when the user goes to the
	 * background.
	 */
	public static void hideLockScreen() {
		Log.d(TAG, "hideLockScreen");
		LockRunnable.syncFlags();
		Activity activity = sLockActivity != null ? sLockActivity.get() : null;
		if (activity != null) {
			activity.finish();
		}
		locked = false;
	}

	/**
	 * Unlocks the phone as the unlock button does: stops screaming and sends the unlock broadcast.
	 */
	public static void unLock() {
		Log.d(TAG, "unLock");
		if (sContext == null) {
			return;
		}
		LocalBroadcastManager.getInstance(sContext).sendBroadcast(
				new Intent("tmms.action.SCREAM_STOP"));
		Intent i = new Intent("com.pelsavio.tmmssuite.UNLOCK");
		i.addCategory(sContext.getPackageName());
		sContext.sendBroadcast(i);
		LockScreenActivity.setPendingFlag(false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sContext = getApplicationContext();
		synchronized (LockScreenUIService.class) {
			if (!trackerRegistered) {
				((Application) sContext).registerActivityLifecycleCallbacks(lockTracker);
				trackerRegistered = true;
			}
		}
		if (!locked && !LockRunnable.uiHidden) {
			Log.d(TAG, "show lock screen");
			locked = true;
			LockScreenActivity.setPendingFlag(true);
			Intent lock = new Intent(this, LockScreenActivity.class);
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(lock);
		}
		return START_NOT_STICKY;
	}
}

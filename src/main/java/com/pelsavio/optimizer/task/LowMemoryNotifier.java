/*
 * Posts a low-memory notification from a background check that PeriodicChecker runs.
 * checkCondition allows at most one notification per day. It also requires the optimizer feature
 * to be allowed, app id 0, the EULA accepted and the trial-or-expired state, and it fires only on
 * a fresh drop of free memory below a fifth of the total. onConditionMet records the time both in
 * memory and in AppPreferences before building the notification, so the one-day limit carries over
 * to later runs.
 */
package com.pelsavio.optimizer.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelsavio.optimizer.ui.util.DeviceClock;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.appid.AppIdProvider;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.NotificationStyle;

public class LowMemoryNotifier extends PeriodicChecker {
	/**
	 * Single shared instance created lazily by getInstance; later calls ignore their context
	 * argument.
	 */
	private static LowMemoryNotifier instance = null;
	/**
	 * Starts false, so memory must first be seen at or above the threshold before a drop can
	 * notify. For example, with 2000 MB total, 500 MB free arms the flag, and a later 300 MB,
	 * below 400, fires once.
	 */
	private static boolean lowMemoryFlag = false;
	private static long lastCheckTime = 0;

	public static LowMemoryNotifier getInstance(Context context){
		if (instance == null) {
			instance = new LowMemoryNotifier(context);
		}

		return instance;
	}

	private LowMemoryNotifier(Context context){
		super(context);
		AppPreferences.init(context);
	}

	@Override
	protected boolean checkCondition() {
		boolean flag = false;
		// The stored time is loaded only while lastCheckTime is 0. onConditionMet saves the new
		// time to AppPreferences and to this field.
		if (lastCheckTime == 0) {
			lastCheckTime = AppPreferences.getLastLowMemNotiTime();
		}

		// 24*60*60*1000 is 86,400,000 ms, so at least one day must have passed since
		// lastCheckTime.
		if ((System.currentTimeMillis() - lastCheckTime >= 24*60*60*1000L)
						&&FeatureAccess.isFeatureAllowed(context, FeatureId.OPTIMIZER)) {
			if (AppIdProvider.getAppId() == 0 && PreferenceHelper.getInstance(context).getEulaAccepted()) {
				if (!NetworkJobManager.getInstance(context).isTrialOrExpire()) {
					return false;
				}
				// The readings are stored in the inherited fields, not only used locally.
				availableMemory = DeviceClock.getAvailableMemory(context);
				totalMemory = DeviceClock.getTotalMemory();
				// notify once each time available memory drops below a fifth of the total
				if (availableMemory < totalMemory / 5) {
					if (lowMemoryFlag) {
						lowMemoryFlag = false;
						flag = true;
					}
				} else {
					lowMemoryFlag = true;
				}
			}

		}
		return flag;
	}

	@Override
	protected void onConditionMet() {
		lastCheckTime = System.currentTimeMillis();
		AppPreferences.setLastLowMemNotiTime(lastCheckTime);
		showLowMemoryNotification();
	}

	public void showLowMemoryNotification(){
		NotificationManager manager;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The percentage shown is the literal 20%, matching the one-fifth threshold in
		// checkCondition.
		String warning = String.format(context.getString(R.string.notification_low_memory)
				, "20%");

		java.lang.CharSequence title = context.getApplicationContext().getString(
				R.string.scan_notification_ongoing_title);

		Notification.Builder builder = new Notification.Builder(context.getApplicationContext())
		.setContentTitle(title)
		.setContentText(warning)
		.setTicker(warning);

        builder = NotificationHelper.applyStyle(NotificationStyle.NOTIFICATION,builder,context);
		Intent intent = new Intent(context.getApplicationContext(), TrackedLauncher.class);
		intent.putExtra(TrackedLauncher.TRIGGER_KEY, TrackedLauncher.TRIGGER_LOW_MEMORY);
		// FLAG_ONE_SHOT lets the pending intent be sent only once; the intent carries
		// TRIGGER_LOW_MEMORY under TRIGGER_KEY.
		PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(),0,intent,PendingIntent.FLAG_ONE_SHOT);
		builder.setContentIntent(contentIntent);

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Uses the fixed id 8001, so a new low-memory notification replaces any that is still
		// showing; FLAG_AUTO_CANCEL removes it when tapped.
		manager.notify(8001, notification);
	}
}

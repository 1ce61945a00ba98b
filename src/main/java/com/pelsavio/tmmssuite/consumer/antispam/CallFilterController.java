package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

/**
 * The blocked-calls notification: it shows how many blocked calls are unread and opens the call
 * block history (through TrackedLauncher) when tapped.
 */
public class CallFilterController {
	static final int NOTIFICATION_ID = 20002;
	static final String CHANNEL_ID = "call_text_blocking";

	/**
	 * Posts (or refreshes) the notification for the unread blocked calls. With none unread,
	 * nothing is posted. mode 1 means a call was just blocked: the ticker then names that one call.
	 */
	public static void notifyBlocked(Context context, int mode) {
		post(context, NOTIFICATION_ID, AntiSpamDao.countUnreadPhoneRecords(), mode,
				R.string.call_blocked_notification_title, R.string.call_blocked_notification_text,
				R.string.call_blocked_notification_ticker, TrackedLauncher.TriggerFromCallBlocked, 1);
	}

	/** Shows the notification again at start-up if blocked calls are still unread. */
	public static void start(Context context, int mode) {
		notifyBlocked(context, mode);
	}

	/** Removes the notification. */
	public static void disable(Context context) {
		cancel(context, NOTIFICATION_ID);
	}

	static void cancel(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	static void post(Context context, int id, int count, int mode, int titleRes, int textRes,
			int tickerRes, int trigger, int requestCode) {
		if (count <= 0) {
			return;
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (manager.getNotificationChannel(CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getString(R.string.call_text_blocking_channel),
						NotificationManager.IMPORTANCE_LOW));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, TrackedLauncher.class);
		intent.putExtra(TrackedLauncher.TriggerFromWhere, trigger);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ico_notification_call_text_blocked)
				.setContentTitle(context.getString(titleRes))
				.setContentText(context.getString(textRes) + count)
				.setTicker(context.getString(tickerRes) + (mode == 1 ? 1 : count))
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		manager.notify(id, builder.build());
	}
}

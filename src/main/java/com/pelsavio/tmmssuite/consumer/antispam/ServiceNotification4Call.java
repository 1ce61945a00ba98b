/*
 * Shows or removes the blocked-call status bar notification under the fixed id 20002.
 * setNotification reads the unread blocked-call count and posts nothing when it is zero;
 * clearNotification cancels the same id. Tapping opens TrackedLauncher marked as triggered by a
 * blocked call.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.antispam.client.AntiSpamClient;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

public class ServiceNotification4Call {
	private static final int NOTIFICATION_ID = 20002;
	
	public static void clearNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
	}

	public static void setNotification(Context context, int ringer_mode) {
		String contentTitle;
		String ticker;
		StringBuffer sb = new StringBuffer();
		int count = AntiSpamClient.getNumberOfUnreadBlockPhoneRecord();

		if (count != 0) {
			contentTitle = context
					.getString(2131165474);
			sb.append(context.getString(2131165454))
					.append(count);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// With ringer_mode 1 the ticker ends in 1 whatever the count; otherwise it shows the
			// count, so 5 unread calls give 1 or 5.
			ticker = context
					.getString(2131165469)
					+ (ringer_mode == 1 ? 1
							: count);
			
			Notification notification = new Notification(
					2130837799, ticker,
					System.currentTimeMillis());

			// Auto-cancel removes the notification once the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			Intent i = new Intent(context,
					com.pelsavio.tmmssuite.tracker.TrackedLauncher.class);

			i.putExtra(TrackedLauncher.TriggerFromWhere,
					TrackedLauncher.TriggerFromCallBlocked);

			// NEW_TASK is needed because the activity starts from a Context that may not be an
			// Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// Request code 1 keeps this PendingIntent apart from the SMS one (code 2); extras
			// alone do not tell them apart, so UPDATE_CURRENT would otherwise rewrite the other's
			// trigger extra.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
					i, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, contentTitle, sb
					.toString(), contentIntent);
			
			// Reusing the same id replaces any earlier blocked-call notification instead of adding
			// another.
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}
}

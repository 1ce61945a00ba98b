/*
 * Shows or removes the blocked-SMS status bar notification under the fixed id 20001, separate from
 * the call notification's 20002. setNotification posts nothing while the unread blocked-SMS count
 * is zero, and clearNotification cancels that id. The tap intent opens TrackedLauncher marked as
 * triggered by a blocked text.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.antispam.client.AntiSpamClient;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

public class ServiceNotification4SMS {
	private static final int NOTIFICATION_ID = 20001;

	public static final String ACTION_SMS_RECORD_UI = "com.pelsavio.tmmssuite.ext.antispam.sms.ACTION_SMS_RECORD_UI";
	
	public static void clearNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.cancel(NOTIFICATION_ID);
	}

	public static void setNotification(Context context, int ringer_mode) {

		String contentTitle;
		String ticker;
		StringBuffer sb = new StringBuffer();
		int count = AntiSpamClient.getNumberOfUnreadBlockSmsRecord();
		if (count != 0) {

			contentTitle = context
					.getString(2131165475);
			sb.append(context.getString(2131165453))
					.append(count);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// When ringer_mode is 1 the ticker ends in 1 instead of the count; with 3 unread texts
			// and any other mode it ends in 3.
			ticker = context
					.getString(2131165470)
					+ (ringer_mode == 1 ? 1
							: count);
			
			Notification notification = new Notification(
					2130837799, ticker,
					System.currentTimeMillis());

			// Auto-cancel dismisses the notification when it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			Intent i = new Intent(context,
					com.pelsavio.tmmssuite.tracker.TrackedLauncher.class);

			i.putExtra(TrackedLauncher.TriggerFromWhere,
					TrackedLauncher.TriggerFromTextBlocked);
			
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// Request code 2 differs from the call notification's 1, so each PendingIntent keeps
			// its own TriggerFromWhere extra under UPDATE_CURRENT.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 2,
					i, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, contentTitle, sb
					.toString(), contentIntent);

			// Posting under the same id replaces the previous SMS notification rather than
			// stacking a new one.
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}
}

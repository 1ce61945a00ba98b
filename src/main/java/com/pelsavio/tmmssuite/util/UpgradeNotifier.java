/*
 * Posts and cancels one upgrade-needed notification under EOS_NOTIFICATION_ID. Tapping it opens
 * the activity named by mainEntryClassName. Neither method keeps state of its own.
 */
package com.pelsavio.tmmssuite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelsavio.tmmspersonal.isp.full.R;

public class UpgradeNotifier {

    public static boolean enabled = false;
    /**
     * This field is public and non-final, so callers can change the target; setClassName resolves
     * the name inside the calling context's package.
     */
    public static String mainEntryClassName = "com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry";
    private static final int EOS_NOTIFICATION_ID = 50000;
	
	public static void cancelUpgradeNotification(final Context context) {
        final NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(EOS_NOTIFICATION_ID);
    }
	
	/**
	 * Sets its own small icon and a when value of 0 instead of calling
	 * NotificationHelper.applyStyle; auto cancel removes it on tap.
	 */
	public static void showUpgradeNotification(final Context context, int flag) {
        Intent it = new Intent();
        it.setClassName(context, mainEntryClassName);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // Request code 0 matches ProtectionNotifier's, but the intents name different components,
        // so the PendingIntents stay separate.
        PendingIntent pendingIt = PendingIntent.getActivity(context, 0, it,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(context.getString(R.string.upgrade_needed_notification));
        builder.setSmallIcon(R.drawable.ico_notification_list_eos);
        builder.setWhen(0);

        builder = NotificationHelper.setContent(builder,
                context.getString(R.string.notification_ongoing),
                context.getString(R.string.upgrade_needed_notification), pendingIt);

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(EOS_NOTIFICATION_ID, notification);
    }
}

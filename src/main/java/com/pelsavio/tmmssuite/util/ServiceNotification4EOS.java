/*
 * Posts and clears a single end-of-support notice that opens the consumer main screen. It uses a
 * fixed id, so setNotification replaces any earlier copy and clearNotification removes it.
 */
package com.pelsavio.tmmssuite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ServiceNotification4EOS {
    /**
     * The activity is named by a string, so renaming that class is not caught at compile time.
     */
    public static String ConsumerMainEntry =
        "com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry";

    public static boolean test = false;

    private static final int NOTIFICATION_ID = 50000;

    public static void clearNotification(Context context) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public static void setNotification(Context context, int showtype) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification =
                new Notification(R.drawable.eos_logo, context.getString(R.string.eos_title), 0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent();
        // setClassName resolves the class inside the package taken from context.
        intent.setClassName(context, ConsumerMainEntry);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, context.getString(R.string.app_name_consumer),
                context.getString(R.string.eos_title), contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

}

/*
 * Posts and clears one notification that opens a web page when tapped, used to show the message
 * and URL returned by the PMAC upgrade check. Both methods use the same notification id, so a new
 * post replaces the old one and a clear removes it.
 */
package com.pelsavio.tmmssuite.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.NotificationStyle;

public class Notification4PMAC {

    public static final String TAG = ServiceConfig.makeLogTag(Notification4PMAC.class);
    /**
     * Shared by clearNotification and setNoGoogleAccountNotification, so they always act on the
     * same notification.
     */
    public static int PMAC_NOTIFICATION_ID = 1014;

    public static void clearNotification(final Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(PMAC_NOTIFICATION_ID);
    }

    public static void setNoGoogleAccountNotification(Context context, String message, String url) {
        // The tap opens url in whatever app handles ACTION_VIEW; FLAG_UPDATE_CURRENT lets a later
        // call swap the URL into the existing PendingIntent.
        Intent gotoURLIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, gotoURLIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(message);
        Notification notification = NotificationHelper.setContent(
                NotificationHelper.applyStyle(NotificationStyle.NOTIFICATION, builder, context),
                context.getString(R.string.notification_ongoing), message, pendingIntent).build();
        // Plain assignment overwrites any flags the builder set, leaving only auto-cancel, so the
        // notification disappears once tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(PMAC_NOTIFICATION_ID, notification);
    }

}

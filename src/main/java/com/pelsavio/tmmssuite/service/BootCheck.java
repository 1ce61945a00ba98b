/*
 * Posts a notification asking the user to add a Google account when none exists, the device has
 * Google services, and GoogleAccountUtil reports old Android. Tapping the notification opens the
 * system add-account settings screen and clears the notification.
 */
package com.pelsavio.tmmssuite.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.GoogleAccountUtil;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class BootCheck {

    public static final String TAG = ServiceConfig.makeLogTag(BootCheck.class);

    /**
     * A fixed notification ID means a repeated call replaces the earlier notification rather than
     * adding another.
     */
    public static int NO_GOOGLE_ACCOUNT_NOTIFICATION_ID = 1010;

    public static void checkGoogleAccountAvail(Context context) {
        boolean isGoogleAccountAvail = GoogleAccountUtil.hasGoogleAccount(context);

        Log.d(TAG, "Check Google Account Result is " + isGoogleAccountAvail);

        // All three conditions must hold; with an account present, or without Google services,
        // nothing is shown.
        if (!isGoogleAccountAvail && GoogleAppUtil.hasGoogleServices(context)
                && GoogleAccountUtil.isOldAndroid(context)) {
            setNoGoogleAccountNotification(context);
        }
    }

    public static void setNoGoogleAccountNotification(Context context) {
        // FLAG_UPDATE_CURRENT with request code 0 reuses one pending intent across calls and
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, new Intent(Settings.ACTION_ADD_ACCOUNT),
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notiMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notiBuilder = new Notification.Builder(context).
                setTicker(context.getString(R.string.no_google_account_at_boot));

        notiBuilder.setSmallIcon(R.drawable.ico_notification_list_c2dm_error);
        notiBuilder.setWhen(System.currentTimeMillis());

        Notification noti = NotificationHelper.buildNotification(
                notiBuilder,
                context.getString(R.string.no_google_account_at_boot),
                context.getString(R.string.google_account_error),
                pendingIntent).build();

        // Plain assignment replaces any flags the builder set, leaving auto-cancel as the only
        // flag.
        noti.flags = Notification.FLAG_AUTO_CANCEL;

        notiMgr.notify(NO_GOOGLE_ACCOUNT_NOTIFICATION_ID, noti);
    }


}

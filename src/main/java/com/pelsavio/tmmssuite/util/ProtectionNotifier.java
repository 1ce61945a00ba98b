/*
 * Posts and cancels the ongoing protection notification under ID 30000, and keeps the current
 * ProtectionState in a static field. showProtectionNotification refuses before EULA acceptance,
 * when the show setting is off, while a license check is needed, or while the state is SCANNING.
 * Otherwise it moves the state to PROTECTED and posts a notification that opens TrackedLauncher.
 */
package com.pelsavio.tmmssuite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

public class ProtectionNotifier {
    public final static String LOG_TAG = LogTag.tagFor(ProtectionNotifier.class);
    private static ProtectionState currentState = ProtectionState.NONE;

    public static synchronized void cancelProtectionNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(30000);
    }

    public static synchronized void setState(ProtectionState state) {
        currentState = state;
    }

    public static synchronized boolean isScanning() {
        return (currentState == ProtectionState.SCANNING);
    }

    /**
     * Returns true only when the notification was posted, and false for each refusal.
     */
    public static boolean showProtectionNotification(Context context, int showType) {
        if (!PreferenceHelper.getInstance(context).getEulaAccepted()) {
            Log.w(LOG_TAG, "Still not accept eula!");
            return false;
        }

        if (!AppPreferences.isShowTball()) {
            Log.w(LOG_TAG, "Settings not allow!");
            return false;
        }

        if (LicenseUtils.needsLicenseCheck(context))
            return false;

        if (isScanning())
            return false;

        // entering the PROTECTED state: drop the previous notification first
        if (!trySetState(ProtectionState.PROTECTED, false)) {
            // trySetState returns false on a change, so the cancel runs on the first call and
            // after any other state. A repeat call while already PROTECTED reposts without
            // cancelling.
            cancelProtectionNotification(context);
        }

        String ticker = context.getString(R.string.notification_ongoing);
        Notification notif;

        Intent selIntent = new Intent(context, TrackedLauncher.class);
        selIntent.putExtra("showtype", showType);
        selIntent.putExtra(TrackedLauncher.TRIGGER_KEY, TrackedLauncher.TRIGGER_ONGOING_NOTIFICATION);

        selIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT updates the extras of a matching existing
        // PendingIntent to this showType.
        PendingIntent pendingSel = PendingIntent.getActivity(context, 0, selIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(ticker);

        builder = NotificationHelper.applyStyle(NotificationStyle.NOTIFICATION,
                builder, context);
        builder.setContentTitle(context.getString(R.string.notification_ongoing));
        builder.setContentText(context.getString(R.string.notification_ongoing_desc));
        builder.setContentIntent(pendingSel);

        notif = builder.build();
        // The assignment makes ongoing the only flag, so the user cannot swipe the notification
        // away; only cancelProtectionNotification removes it.
        notif.flags = Notification.FLAG_ONGOING_EVENT;// ongoing event

        mNotificationManager.notify(30000,
                notif);
        return true;
    }

    /**
     * Returns true when state is already current; otherwise returns false and, unless dryRun,
     * switches to it.
     */
    public static synchronized boolean trySetState(ProtectionState state, boolean dryRun) {
        if (state != currentState) {
            if (!dryRun) {
                setState(state);
            }
            return false;
        }
        return true;
    }
}

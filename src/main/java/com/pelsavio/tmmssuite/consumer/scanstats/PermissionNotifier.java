/*
 * Keeps a single permission-reminder notification in step with the app's current grants.
 * updatePermissionNotification asks PermissionHelper about four runtime permissions plus overlay
 * drawing, a readiness flag and usage-stats access. If all seven hold, it cancels the
 * notification; otherwise it posts one and records an analytics event. Posting and cancelling
 * share the id REQUEST_CODE, so a repeated post replaces the earlier notification instead of
 * stacking, and a cancel removes it whichever call posted it.
 */
package com.pelsavio.tmmssuite.consumer.scanstats;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.NotificationStyle;
import com.pelsavio.tmmssuite.util.PermissionHelper;

public class PermissionNotifier {
    private static final String logTag = LogTag.tagFor(PermissionNotifier.class);

    /**
     * Used as the notification id for both notify and cancel, not as the PendingIntent request
     * code, which is 0.
     */
    private static final int REQUEST_CODE = 100;

    public static void updatePermissionNotification(final Context context) {
        // Check every permission, then show the notification if any is missing
        boolean canCallPhone = PermissionHelper.hasPermission(context, Manifest.permission.CALL_PHONE);
        boolean canWriteStorage = PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean canLocate = PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean canReadContacts = PermissionHelper.hasPermission(context, Manifest.permission.READ_CONTACTS);
        boolean canDrawOverlays = PermissionHelper.canDrawOverlays(context);
        boolean wtpReady = PermissionHelper.isWtpReady();
        boolean hasUsageStats = PermissionHelper.hasUsageStatsPermission(context);
        // One missing condition is enough to show the reminder; the notification is only removed
        // when every check passes.
        if (canCallPhone
                && canWriteStorage
                && canLocate
                && canReadContacts
                && canDrawOverlays
                && wtpReady
                && hasUsageStats) {
            cancelNotification(context);
        }
        else {
            showNotification(context);
            // An event is logged on every call that finds something missing, so repeated calls log
            // one event each.
            AnalyticsTracker.trackEvent(context,
                    AnalyticsTracker.TYPE_TRIGGER_LAUNCH,
                    PermissionNotifier.class.getSimpleName(),
                    "PermissionCheckNotification",
                    1);
            Log.v(logTag, "Show for Permission check notification");
        }
    }

    private static void showNotification(Context context) {
        if (context == null) return;

        String contentText = context.getString(R.string.notification_content);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        String title = context.getString(R.string.notification_title);
        // Tapping opens TrackedLauncher with the permission-check trigger extra, so the launch can
        // be attributed to this reminder.
        Intent notificationIntent = new Intent(context, TrackedLauncher.class);
        notificationIntent.putExtra(TrackedLauncher.TRIGGER_KEY,
                TrackedLauncher.TRIGGER_PERMISSION_CHECK);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(contentText);

        builder = NotificationHelper.applyStyle(NotificationStyle.NOTIFICATION, builder, context);
        builder = NotificationHelper.setContent(builder, title, contentText, intent);

        Notification notif = builder.build();
        // Plain assignment replaces any flags the builder set; auto-cancel dismisses the
        // notification when the user taps it.
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(REQUEST_CODE, notif);
    }

    private static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(REQUEST_CODE);
    }
}

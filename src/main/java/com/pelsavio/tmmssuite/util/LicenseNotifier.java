/*
 * Builds and posts license notifications: a reminder before expiry, an alert once expired, and a
 * one-time prompt for users who never logged in. License data comes from NetworkJobManager.
 * getDaysUntilExpire converts the expiry timestamp to whole days and also stores the license type
 * in the static bizType, which buildExpireMessage and showExpireNotification read, so it must run
 * before them. The reminder and the expired alert share notification ID 32222 and PendingIntent
 * request code 5, so each replaces the other. Repeat reminders for the same day count are filtered
 * through a value kept in the NETWORK_PREF preferences.
 */
package com.pelsavio.tmmssuite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LicenseNotifier {
    private static final String LOG_TAG = LogTag.tagFor(LicenseNotifier.class);

    /**
     * Set as a side effect of getDaysUntilExpire; it stays null until that method first runs.
     */
    private static String bizType = null;
    private static SharedPreferences networkPrefs = null;

    public static LicenseInformation getLicenseInformation(final Context context) {
        LicenseInformation info = NetworkJobManager.getInstance(context).getLicenseStatus();
        return info;
    }

    /**
     * Returns the whole days left, truncated, or -1 once the expiry moment has passed. Appending
     * "000" to the text of expireDate turns seconds into milliseconds. Example: a delta of
     * 302400000 ms (3.5 days) divided by 86400000 gives 3, and less than a day left gives 0. A
     * non-numeric expireDate makes Long.valueOf throw NumberFormatException.
     */
    public static int getDaysUntilExpire(LicenseInformation info) {
        // expire date unit is 1000milliseconds
        bizType = info.bizType;
        Date now = new Date();
        // setTimeInMillis followed by getTime gives back the same instant, so the GMT zone does
        // not change delta.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
        Long unixexpiredLong = Long.valueOf(info.expireDate + "000");
        calendar.setTimeInMillis(unixexpiredLong);
        Date expire = calendar.getTime();
        long delta = expire.getTime() - now.getTime();
        Log.d(LOG_TAG, "license expire: " + expire.toString());
        if (delta < 0) return -1;
        String days = Long.toString(delta / 86400000L);
        return Integer.valueOf(days).intValue();
    }

    /**
     * Chooses the reminder text, or null when no reminder should show. Only 1 to 10 days qualify,
     * so -1 (expired) and 0 return null. Example: a full license with AntiSpamConfig inactive and
     * no logged-in auto renew gives the renew text at 5 days and null at 4 days.
     */
    private static String buildExpireMessage(final Context context, int expireDays, LicenseInformation info) {
        String message = null;
        String format;

        if (expireDays > 10 || expireDays <= 0)
            return message;

        // The displayed date comes from LicenseUtils rather than from info.expireDate. It is
        // formatted with the device's date format and fills the %s of the chosen string.
        Date expireDate = LicenseUtils.getExpireDate(context, NetworkJobManager.getInstance(context));
        String date = DateFormat.getDateFormat(context).format(expireDate);

        // Reads the static bizType stored by getDaysUntilExpire; a blank type yields no reminder.
        if (bizType.equals("")) return null;

        // Trial license: buy message on day 7 and 1.
        // Full license: renew message on day 10, 5 and 1, unless logged in with auto renew.
        // With AntiSpamConfig active: activate message on day 7 and 1, unless logged in with auto renew.
        if (bizType.equals("T")) {
            format = context.getString(R.string.notification_license_trial_premium_soon_desc_buy);
            message = String.format(format, date);
            // With AntiSpamConfig active, the activate text replaces the buy text, and a logged-in
            // auto-renewing account gets no reminder at all.
            if (AntiSpamConfig.isStatusActive()) {
                NetworkJobManager mgr = NetworkJobManager.getInstance(context);
                if (mgr.isLogin() && mgr.isAutoRenew()) {
                    message = null;
                } else {
                    format = context.getString(R.string.notification_license_trial_premium_soon_desc_activate);
                    message = String.format(format, date);
                    if (7 != expireDays && 1 != expireDays) {
                        message = null;
                    }
                }
            } else {
                if (7 != expireDays && 1 != expireDays) {
                    message = null;
                }
            }
        } else {
            format = context.getString(R.string.notification_license_trial_premium_soon_desc_renew);
            message = String.format(format, date);

            if (AntiSpamConfig.isStatusActive()) {
                NetworkJobManager mgr = NetworkJobManager.getInstance(context);
                if (mgr.isLogin() && mgr.isAutoRenew()) {
                    message = null;
                } else {
                    format = context.getString(R.string.notification_license_trial_premium_soon_desc_activate);
                    message = String.format(format, date);
                    if (7 != expireDays && 1 != expireDays) {
                        message = null;
                    }
                }
            } else {
                NetworkJobManager mgr = NetworkJobManager.getInstance(context);
                if (mgr.isLogin() && mgr.isAutoRenew()) {
                    message = null;
                } else {
                    // The empty branch keeps the renew message on days 10, 5 and 1; every other
                    // day clears it.
                    if (10 == expireDays || 5 == expireDays || 1 == expireDays) {
                    } else {
                        message = null;
                    }
                }

            }
        }

        return message;
    }

    /**
     * Posts the pre-expiry reminder. It does nothing in MUP mode, without license information, or
     * when buildExpireMessage returns null. showtype is passed to TrackedLauncher as an extra, and
     * only showtype 2 goes through the once-per-day-count check, so other values can post the same
     * reminder again.
     */
    public static void showLicenseNotification(final Context context, int showtype) {
    	if (MUPPreferenceHelper.getInstance(context).isMupMode()) {
            return;
        }
    	
    	LicenseInformation info = getLicenseInformation(context);
        if (info != null) {
            final int expireDays = getDaysUntilExpire(info);
            String message = buildExpireMessage(context, expireDays, info);
            int expireTrigger = TrackedLauncher.TRIGGER_EXPIRED_ALERT;
            if (message == null) {
                return;
            }

            if (showtype == 2) {
                // Example: two showtype 2 calls at 5 days left. The first stores 5 and posts; the
                // second finds 5 stored and returns.
                boolean repeated = isRepeatedExpireDay(context, expireDays);
                if (repeated) {
                    Log.d(LOG_TAG, "You have obstructed user!");
                    return;
                }
            }

            Intent selIntent = new Intent(context, TrackedLauncher.class);
            selIntent.putExtra("showtype", showtype);
            selIntent.putExtra(TrackedLauncher.TRIGGER_KEY, expireTrigger);

            selIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT with request code 5 reuses the PendingIntent that
            // showExpireNotification also uses, and overwrites its extras with this showtype and
            // trigger.
            PendingIntent pendingSel = PendingIntent.getActivity(context, 5, selIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder = new Notification.Builder(
                    context).setTicker(message);

            builder = NotificationHelper.applyStyle(NotificationStyle.INFO,
                    builder, context);

            builder = NotificationHelper.setContent(builder,
                    context.getString(R.string.notification_ongoing_license),
                    message, pendingSel);
            Notification notification = builder.build();

            // Assignment replaces any flags build() set; auto cancel removes the notification when
            // the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;// add auto
            // cancel
            notification.contentIntent = pendingSel;

            // NotificationController.clearNotification cancels this same ID.
            mNotificationManager.notify(32222, notification);
        }
    }

    /**
     * Posts the expired alert only when getDaysUntilExpire returns -1. That call in the condition
     * also refreshes the static bizType, which picks buy or renew wording below. It returns
     * silently in MUP mode, or when the license information or its type is missing or blank.
     */
    public static void showExpireNotification(final Context context, int showtype) {
    	if (MUPPreferenceHelper.getInstance(context).isMupMode()) {
            return;
        }
    	
    	LicenseInformation info = getLicenseInformation(context);

        if (info == null || info.bizType == null || "".equals(info.bizType)) {
            return;
        }

        if (getDaysUntilExpire(info) < 0) {
            //license is expired what-ever full or trial license
            String s_expired = context.getString(R.string.notification_license_expire_desc);
            String message = null;
            if (bizType.equals("T")) {
                message = String.format(s_expired,
                        context.getString(R.string.notification_buy));
            } else {
                message = String.format(s_expired,
                        context.getString(R.string.notification_renew));
            }
            // Active AntiSpamConfig overrides the action word with activate, whatever the license
            // type.
            if (AntiSpamConfig.isStatusActive()) {
                message = String.format(s_expired,
                        context.getString(R.string.activate));
            }

            Intent selIntent = new Intent(context, TrackedLauncher.class);
            selIntent.putExtra("showtype", showtype);
            selIntent.putExtra(TrackedLauncher.TRIGGER_KEY, TrackedLauncher.TRIGGER_EXPIRED_ALERT);
            selIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingSel = PendingIntent.getActivity(context, 5, selIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder = new Notification.Builder(
                    context).setTicker(message);

            builder = NotificationHelper.applyStyle(NotificationStyle.INFO, builder, context);
            builder = NotificationHelper.setContent(builder, context.getString(R.string.notification_ongoing_license), message, pendingSel);
            Notification notification = builder.build();

            notification.flags = Notification.FLAG_AUTO_CANCEL;// add auto cancel
            notification.contentIntent = pendingSel;

            mNotificationManager.notify(32222, notification);
        }
    }

    /**
     * Requires license info, an accepted EULA, no login, a recorded first log-on time (-1 means
     * none), and exactly 10 whole days since that time. Example: 10.7 days truncates to 10 and
     * shows, while 9.9 and 11.0 give 9 and 11 and return. Because only that single day passes the
     * check, this must be called during it for the prompt to appear.
     */
    public static void showLdpNotification(final Context context) {
        // shown once, on the 10th day after the first log on, to users that have not logged in
        NetworkJobManager manager = NetworkJobManager.getInstance(context);

        LicenseInformation info = getLicenseInformation(context);
        Log.d(LOG_TAG, "setLDPNotification");

        if (info != null) {
            if (!PreferenceHelper.getInstance(context).getEulaAccepted()) {
                Log.w(LOG_TAG, "Still not login!");
                return;
            }

            if (manager.isLogin()) {
                Log.d(LOG_TAG, "User have already logged in");
                return;
            }

            AppPreferences.init(context);
            long firstLogTime = AppPreferences.getFirstLogOnTime();
            if (firstLogTime == -1) {
                Log.d(LOG_TAG, "firstLogTime = " + firstLogTime);
                return;
            }

            Date now = new Date();
            long delta = now.getTime() - firstLogTime;
            int day = (int) (delta / 86400000L);
            if (day != 10) {
                Log.d(LOG_TAG, "day = " + day);
                return;
            }
            Log.d(LOG_TAG, "Show LDP Notification");
            String message = context.getString(R.string.no_account_10_day);

            Intent selIntent = new Intent(context, TrackedLauncher.class);
            selIntent.putExtra(TrackedLauncher.TRIGGER_KEY, TrackedLauncher.TRIGGER_LDP_NOTIFICATION);
            // Request code 7 and notification ID 40000 keep this prompt apart from the license
            // notifications.
            PendingIntent pendingSel = PendingIntent.getActivity(context, 7, selIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(
                    context).setTicker(message);

            builder = NotificationHelper.applyStyle(NotificationStyle.INFO,
                    builder, context);

            builder = NotificationHelper.setContent(builder,
                    context.getString(R.string.notification_ongoing_license),
                    message, pendingSel);
            Notification notification = builder.build();

            notification.flags = Notification.FLAG_AUTO_CANCEL;// add auto
            // cancel
            notification.contentIntent = pendingSel;

            mNotificationManager.notify(40000,
                    notification);
        }
    }

    /**
     * Remembers the last day count shown, under last_expire_day. The default Integer.MAX_VALUE
     * makes the first call return false. A new count is stored with commit, which writes
     * synchronously, and static synchronized keeps the read, compare and write together across
     * threads. Example: stored 10, called with 5 stores 5 and returns false; called with 5 again
     * returns true.
     */
    private static synchronized boolean isRepeatedExpireDay(final Context context, int expireDay) {
        boolean repeated = false;
        networkPrefs = context.getSharedPreferences(
                "NETWORK_PREF", Context.MODE_PRIVATE);
        int oldDay = networkPrefs.getInt("last_expire_day", Integer.MAX_VALUE);
        Log.d(LOG_TAG, "last expire day: " + oldDay + ", this: " + expireDay);
        if (oldDay == expireDay) {
            repeated = true;
        } else {
            networkPrefs.edit().putInt("last_expire_day", expireDay).commit();
        }
        return repeated;
    }
}

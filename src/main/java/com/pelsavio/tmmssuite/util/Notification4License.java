/*
 * Posts status-bar notices about the license: a warning 10, 5 and 1 days before expiry, an alert
 * once it has expired, and a reminder ten days after first use for a user who has not logged in.
 * License data comes from NetworkJobManager. getLicenseInfo turns the expiry time into whole days
 * left and stores the business type in the static bizType, which setExpiredNotification and
 * updateNotificationContent read afterwards, so it must run first. The expiry alert and the
 * warning share one notification id and request code, so each replaces the other.
 */
package com.pelsavio.tmmssuite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Notification4License {

    private static final String LOG_TAG = LogInformation.makeLogTag(Notification4License.class);
    
    public static final String LICENSE_NOTIFICATION_KEY = "LICENSE_NOTIFICATION_KEY";
    
    /**
     * Set only by getLicenseInfo and shared by every caller in the process.
     */
    private static String bizType = null;
    
    private static final String LAST_EXPIRE_DAY = "last_expire_day";
    
    /**
     * These show-type values go to TrackedLauncher as the "showtype" extra; MODE_GENTLE also
     * limits the warning to once per day count.
     */
    public static final int MODE_RUDE    = 0;
    
    public static final int MODE_MANUAL_SCAN = 1;
    
    public static final int MODE_GENTLE  = 2;
    
    /**
     * Reassigned on every hasObstructUser call to the NETWORK_PREF preferences.
     */
    private static SharedPreferences prefs = null;
    
    public static int getLicenseInfo(NetworkJobManager.LicenseInformation licenseInfo){
        bizType = licenseInfo.bizType;
        Date dateNow = new Date();
        final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        final Locale usLocale = Locale.US;
        Calendar gmtCalendar = Calendar.getInstance(gmtTimeZone, usLocale);
        // expireDate holds seconds, and appending "000" makes milliseconds. A non-numeric value
        // throws NumberFormatException from Long.valueOf.
        gmtCalendar.setTimeInMillis(Long.valueOf(licenseInfo.expireDate + "000"));
        Date dateExpire = gmtCalendar.getTime();
        long expire = dateExpire.getTime() - dateNow.getTime();
        Log.d(LOG_TAG, "license expire: " + dateExpire.toString());
        // A past expiry gives -1. Otherwise the result is the whole days left, rounded down: 36
        // hours left gives 1 and 20 hours gives 0.
        if (expire < 0) {
            return  -1;
        }
        long expireDays = expire / 86400000L;
        return Integer.valueOf(Long.toString(expireDays)).intValue();
       
    }
    
    public static NetworkJobManager.LicenseInformation getLicenseInformation(Context context){
        return NetworkJobManager.getInstance(context).getLicenseStatus();
    }
    
    /**
     * Returns true when the same day count was already recorded, so a repeat call with that count
     * reports the user as already notified. A new count is written and false returned. The
     * Integer.MAX_VALUE default makes a first call return false unless the count itself equals
     * that value.
     */
    private synchronized static boolean hasObstructUser(Context context, int current_expire_day){
        prefs = context.getSharedPreferences("NETWORK_PREF", Context.MODE_PRIVATE);
        int last_expire_day = prefs.getInt(LAST_EXPIRE_DAY, Integer.MAX_VALUE);
        Log.d(LOG_TAG, "last expire day: " + last_expire_day + ", this: " + current_expire_day);
        if (last_expire_day == current_expire_day) {
            return true;
        } else {
            // commit writes synchronously, so the next check sees this count; the class lock on
            // this method stops two callers from both passing.
            prefs.edit().putInt(LAST_EXPIRE_DAY, current_expire_day).commit();
        }
        return false;
    }
    
    public static void setExpiredNotification(Context context, int showtype) {
        String notificationContent = null;
        LicenseInformation licenseinfo = getLicenseInformation(context);
        // With no license information or an absent or empty business type, nothing is posted.
        if(licenseinfo != null && licenseinfo.bizType != null && !"".equals(licenseinfo.bizType)){
            // This call also sets bizType, which the next lines read.
            int expDay = getLicenseInfo(licenseinfo);
            if(expDay < 0){
                String notification_msg_expired = context.getString(R.string.expire_notification);
                if(bizType.equals("T")){
                    String trialDisplayName = context.getString(R.string.trial);
                    notificationContent = String.format(notification_msg_expired, trialDisplayName);
                }else{
                    String prodcutDisplayName = context.getString(R.string.product);
                    notificationContent = String.format(notification_msg_expired, prodcutDisplayName);
                }
                // ISP builds overwrite the trial or product text built above with the ISP name.
                if (GlobalConstraints.isISPVersion()) {
                    String displayName = context.getString(R.string.brazi_i_s_p);
                    notificationContent = String.format(notification_msg_expired, displayName);
                }

                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification(R.drawable.notificaiton_icon,
                        notificationContent, System.currentTimeMillis());
                // Auto-cancel removes the notice when the user taps it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent(context, TrackedLauncher.class);
                intent.putExtra("showtype", showtype);
                intent.putExtra(TrackedLauncher.TriggerFromWhere,
                        TrackedLauncher.TriggerFromExpiredAlert);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 5 and id 32222 match setNotification, so an expiry alert replaces a
                // pending warning, and FLAG_UPDATE_CURRENT refreshes the shared PendingIntent's
                // extras.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 5, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(context,
                        context.getString(2131165878), notificationContent,
                        contentIntent);
                notification.contentIntent = contentIntent;

                mNotificationManager.notify(32222, notification);
            }
        }
        
    }
    /**
     * Posts the login reminder only when license information exists, the EULA was accepted, the
     * user is not logged in, a first-use time other than -1 is stored, and exactly ten whole days
     * have passed since it. For example, 10 days 23 hours counts as 10 and posts, while 11 days
     * skips.
     */
    public static void setLDPNotification(Context context) {
        String notificationContent = null;
        NetworkJobManager networkJobMgr = NetworkJobManager.getInstance(context);
        LicenseInformation licenseinfo = getLicenseInformation(context);
        Log.d(LOG_TAG, "setLDPNotification");
        if (licenseinfo != null) {
            // Make sure user has already accepted the EULA
    		if (!PreferenceHelper.getInstance(context).getEulaAccepted()) {
    			Log.w(LOG_TAG, "Still not login!");
    			return;
    		}
    		if (networkJobMgr.isLogin()) {
                Log.d(LOG_TAG, "User have already logged in");
                return;
            }

            // The context is handed to SharedFileControl before the first-use time is read.
            SharedFileControl.setContext(context);
            long tFirstLogTime = SharedFileControl.getFirstLogTime();
            if (tFirstLogTime == -1) {
                Log.d(LOG_TAG, "firstLogTime = " + tFirstLogTime);
                return;
            }

            Date tDateFirstLug = new Date(tFirstLogTime);
            Date dateNow = new Date();
            long day = (dateNow.getTime() - tDateFirstLug.getTime()) / (24 * 60 * 60 * 1000);
            if(day != 10){
                Log.d(LOG_TAG, "day = " + (int) day);
                return;
            }
            
            Log.d(LOG_TAG, "Show LDP Notification");

            notificationContent = context.getString(R.string.ldp_notification_content);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.notificaiton_icon,
                    notificationContent, System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent(context, TrackedLauncher.class);
            intent.putExtra(TrackedLauncher.TriggerFromWhere,
                    TrackedLauncher.TriggerFromLDPNotication);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 7, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context,
                    context.getString(2131165878), notificationContent,
                    contentIntent);
            notification.contentIntent = contentIntent;

            // Uses its own id 40000 and request code 7, so it does not replace the license
            // notices.
            mNotificationManager.notify(40000, notification);

        }

    }
    
    /**
     * Posts the expiry warning only when updateNotificationContent returns text, that is on 10, 5
     * or 1 days left. In MODE_GENTLE, a day count already recorded by hasObstructUser suppresses
     * it. Because that check follows the content test, the record is only touched on those days.
     */
    public static void setNotification(Context context, int showtype) {
        String notificationContent = null;
        LicenseInformation licenseinfo = getLicenseInformation(context);
        if (licenseinfo != null) {
            int expDay = getLicenseInfo(licenseinfo);
            notificationContent = updateNotificationContent(context, expDay, licenseinfo);
            if (null != notificationContent) {
                if(showtype == MODE_GENTLE && hasObstructUser(context, expDay)){
                    Log.d(LOG_TAG, "You have obstructed user!");
                    return;
                }
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification(R.drawable.notificaiton_icon,
                        notificationContent, System.currentTimeMillis());
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent(context, TrackedLauncher.class);
                intent.putExtra("showtype", showtype);
                intent.putExtra(TrackedLauncher.TriggerFromWhere,
                        TrackedLauncher.TriggerFromExpiredAlert);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 5, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(context,
                        context.getString(2131165878), notificationContent,
                        contentIntent);
                notification.contentIntent = contentIntent;

                mNotificationManager.notify(32222, notification);
            }
        }
    }
    
    
    /**
     * Returns null outside 1 to 10 days, for an empty bizType, and for any day other than 10, 5 or
     * 1. For example, 7 days gives null and 5 days gives the formatted message. It relies on
     * bizType set by the getLicenseInfo call that produced days.
     */
    private static String updateNotificationContent(Context context, int days, LicenseInformation licenseinfo) {
        String expireMsg = null;
        //only show expire msg in 10 days or less from now
        if (days <= 10 && days > 0){
            if (bizType.equals("")) {
                return null;
            } else {
                String displayName = null;
                String displayName2 = null;
                String notification_msg = null;
                if(bizType.equals("T")){
                    displayName = context.getString(R.string.trial);
                }else{
                    displayName = context.getString(R.string.product);
                }
                displayName2 = displayName;
                // ISP builds show the ISP name instead of trial/product
                if (GlobalConstraints.isISPVersion()) {
                    displayName2 = context.getString(R.string.brazi_i_s_p);
                }

                notification_msg = context.getString(R.string.notification_msg);

                notification_msg = String.format(notification_msg, displayName2);
                if(10 == days || 5 == days || 1 == days){
                    // only notify on day 10, 5 and 1
                    expireMsg = notification_msg;
                }else{
                    return null;
                }
            }
        }
        return expireMsg;
    }

}

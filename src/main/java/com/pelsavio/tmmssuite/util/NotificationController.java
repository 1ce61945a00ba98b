/*
 * Tracks the current notification type in the static currentState and decides whether
 * notifications may be shown. trySetNotification records the requested type, then checks EULA
 * acceptance, the show setting and the license check. trySetState compares a type against the
 * recorded one. clearNotification cancels ID 32222, which LicenseNotifier posts.
 */
package com.pelsavio.tmmssuite.util;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

public class NotificationController {
    public final static String LOG_TAG = LogTag.tagFor(NotificationController.class);
    private static NotificationType currentState = NotificationType.NONE;

    /**
     * Maps codes 1 to 7 to the types in declaration order after NONE; 0 and every other value,
     * negatives included, give NONE.
     */
    public static NotificationType toNotificationType(int value) {
        NotificationType type = NotificationType.NONE;

        switch (value) {
            case 1:
                type = NotificationType.PROTECTED;
                break;
            case 2:
                type = NotificationType.EXPIRES;
                break;
            case 3:
                type = NotificationType.EXPIRED;
                break;
            case 4:
                type = NotificationType.SCANNOTHREAT;
                break;
            case 5:
                type = NotificationType.ONDEMAINSCAN;
                break;
            case 6:
                type = NotificationType.UPDATE;
                break;
            case 7:
                type = NotificationType.OTHERS;
                break;
            case 0:
            default:
                type = NotificationType.NONE;
                break;
        }
        return type;
    }

    public static synchronized void clearNotification(Context context) {
        Log.d(LOG_TAG, "clearNotification");
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(32222);
    }

    public static synchronized void setState(NotificationType type) {
        currentState = type;
    }

    public static synchronized boolean isScanNoThreatState() {
        return (currentState == NotificationType.SCANNOTHREAT);
    }

    /**
     * currentState is updated before the checks, so a false result still leaves the new type
     * recorded. Returns true only when the EULA is accepted, isShowTball is true and
     * needsLicenseCheck is false.
     */
    public static boolean trySetNotification(Context context, int value) {
        Log.d(LOG_TAG, "trySetNotification: type is " + value);
        NotificationType type = toNotificationType(value);
        currentState = type;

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

        return true;
    }

    /**
     * Returns true when type is already current; otherwise returns false and, unless dryRun,
     * switches to it. Example: from NONE, trySetState(PROTECTED, false) returns false and stores
     * PROTECTED, and a second identical call returns true.
     */
    public static synchronized boolean trySetState(NotificationType type, boolean dryRun) {
        if (type != currentState) {
            if (!dryRun) {
                setState(type);
            }
            return false;
        }
        return true;
    }
}

/*
 * Finds the app's data directory, tests expiry times given in epoch seconds, and removes a stored
 * password entry from the app's shared preferences.
 */
package com.pelsavio.tmmssuite.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /**
     * Prefers the package's dataDir and falls back to the parent of the files directory; a
     * trailing slash is added, so "/data/x" becomes "/data/x/".
     */
    public static String getAppDir(Context context) {
        String result = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            result = pi.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException ex) {
            result = context.getFilesDir().getParent();
        }

        if (!result.endsWith("/")) {
            result += "/";
        }

        return result;
    }

    /**
     * Treats the string as epoch seconds; null or empty counts as expired, and a non-numeric value
     * makes Long.valueOf throw.
     */
    public static boolean isExpired(String expirationTime) {
        boolean result = true;
        if (expirationTime != null && !expirationTime.equals("")) {
            Date now = new Date();
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
            // Appending "000" turns seconds into milliseconds, e.g. "1500" gives 1500000 ms.
            cal.setTimeInMillis(Long.valueOf(expirationTime + "000"));

            Date exptime = cal.getTime();
            long duration = exptime.getTime() - now.getTime();
            // Days come from floor division by 86400000 ms, so any remaining time, even under a
            // day, counts as not expired; only the sign of days matters.
            int days = duration < 0 ? -1 : Integer.valueOf(Long.toString(duration / 86400000))
                    .intValue();
            result = (days < 0) ? true : false;
        }
        return result;
    }

    /**
     * Drops the stored password, which no longer decrypts with the current key. The names are
     * SharedFileControl.SHARE_PREFERENCE and SharedFileControl.Password.
     */
    public static void clearKeys() {
        // commit writes synchronously and returns whether it succeeded; that result is not
        // checked.
        Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
        context.getSharedPreferences("share_preference", Context.MODE_PRIVATE)
                .edit().remove("Password").commit();
    }
}

package com.pelsavio.tmmssuite.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings.AppSettings;

/**
 * App lock values read by the lock screens. They live in the same "share_preference" file and
 * under the same keys as {@link AppSettings}, so a value stored there is read here.
 */
public class AppPrefs {
    private static final String KEY_LOCK_TYPE = "app_lock_type";
    private static final String KEY_BACK_TO_MAIN = "app_lock_back_to_main";

    private AppPrefs() {
    }

    private static SharedPreferences prefs() {
        Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
        return context.getApplicationContext().getSharedPreferences("share_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * 0 account password (the default), 1 pattern, 2 pin code.
     */
    public static int getAppLockType() {
        return prefs().getInt(KEY_LOCK_TYPE, 0);
    }

    /**
     * The stored pattern or pin code, or null while none has been set up.
     */
    public static String getAppLockPassword() {
        return AppSettings.getSavedLockSetting();
    }

    /**
     * Whether leaving the lock screen with back opens the main screen instead of the home screen.
     */
    public static boolean shouldBackToMain() {
        return prefs().getBoolean(KEY_BACK_TO_MAIN, false);
    }
}

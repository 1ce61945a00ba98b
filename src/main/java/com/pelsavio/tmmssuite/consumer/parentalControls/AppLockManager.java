package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings.AppSettings;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides which apps get the lock screen. The locked packages are the keys of the
 * "SHAREDPREFS_APP_LOCKED" preferences that APPLockPageFragment also reads (a key present means
 * locked). A package unlocked on the lock screen (result 2) stays open until another app is
 * checked, so it is not locked again at once; result 3 (left without unlocking) keeps it locked.
 */
public class AppLockManager {

    private static AppLockManager instance = null;

    private Context context = null;
    private final Set lockedApps = new HashSet();
    private String unlockedPackage = null;

    private AppLockManager() {
    }

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        if (context == null) {
            start((Context) ServiceLocator.get(AppKeys.APP_CONTEXT));
        }
        return context.getSharedPreferences("SHAREDPREFS_APP_LOCKED", Context.MODE_PRIVATE);
    }

    /**
     * Binds to the application of the given context and loads the locked packages.
     */
    public synchronized void start(Context context) {
        this.context = context.getApplicationContext();
        lockedApps.clear();
        lockedApps.addAll(prefs().getAll().keySet());
    }

    /**
     * Locks the "package_name" of an app entry of the lock page.
     */
    public synchronized void lockApp(java.util.Map app) {
        String pkg = (String) app.get("package_name");
        lockedApps.add(pkg);
        prefs().edit().putInt(pkg, 1).commit();
    }

    /**
     * Unlocks the "package_name" of an app entry of the lock page.
     */
    public synchronized void unlockApp(java.util.Map app) {
        String pkg = (String) app.get("package_name");
        lockedApps.remove(pkg);
        prefs().edit().remove(pkg).commit();
    }

    /**
     * Result of the lock screen for a package: 2 unlocked, 3 left locked.
     */
    public synchronized void reportLockResult(String packageName, Integer result) {
        if (result.intValue() == 2) {
            unlockedPackage = packageName;
        } else if (packageName.equals(unlockedPackage)) {
            unlockedPackage = null;
        }
    }

    /**
     * Whether the lock screen must be shown for the package now in front. The app just unlocked
     * is let through; any other package in front ends that unlock.
     */
    public synchronized boolean shouldLock(String packageName) {
        if (packageName.equals(unlockedPackage)) {
            return false;
        }
        unlockedPackage = null;
        return AppSettings.isAppLockEnabled() && lockedApps.contains(packageName);
    }
}

package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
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
 * Once started, it looks at the app in front every WATCH_INTERVAL_MS and opens
 * APPLockScreenActivity for the package when a newly shown app must be locked.
 */
public class AppLockManager {

    private static final long WATCH_INTERVAL_MS = 500;

    private static AppLockManager instance = null;

    private Context context = null;
    private final Set lockedApps = new HashSet();
    private String unlockedPackage = null;
    private String foregroundPackage = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, WATCH_INTERVAL_MS);
        }
    };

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
     * Binds to the application of the given context, loads the locked packages and starts
     * watching the app in front.
     */
    public synchronized void start(Context context) {
        this.context = context.getApplicationContext();
        lockedApps.clear();
        lockedApps.addAll(prefs().getAll().keySet());
        foregroundPackage = null;
        handler.removeCallbacks(watch);
        handler.post(watch);
    }

    /**
     * Acts only when another app has come to the front, so a lock screen is opened once per
     * visit of a locked app.
     */
    private void checkForeground() {
        String pkg = AntitheftState.getForegroundPackage(context);
        if (pkg == null || pkg.equals(foregroundPackage)) {
            return;
        }
        foregroundPackage = pkg;
        if (shouldLock(pkg)) {
            Intent intent = new Intent(context, APPLockScreenActivity.class);
            intent.putExtra("PKG_NAME", pkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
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

package com.pelsavio.watchdog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The watchdog: a sticky service that keeps the name of the activity to bring back after the
 * app's data is cleared, and refreshes itself once when WatchDogManager.forceUpdate is set. The
 * outside-process part that would relaunch that activity is not in this tree.
 */
public class WatchDogService extends Service {
    static final String EXTRA_ENTRY_CLASS = "watchdog_entry_class";
    private static final String TAG = "WatchDogService";

    private String entryClassName;

    public static void start(Context context) {
        WatchDogManager.startWatchDog(context, false, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_ENTRY_CLASS)) {
            entryClassName = intent.getStringExtra(EXTRA_ENTRY_CLASS);
        }
        if (WatchDogManager.forceUpdate) {
            WatchDogManager.forceUpdate = false;
            Log.d(TAG, "watchdog refreshed after update");
        }
        return START_STICKY;
    }
}

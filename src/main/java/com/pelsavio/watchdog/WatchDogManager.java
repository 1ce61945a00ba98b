package com.pelsavio.watchdog;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the watchdog service that keeps watch over the app. forceUpdate asks the next
 * watchdog start to refresh itself, e.g. after the app was upgraded.
 */
public class WatchDogManager {
    public static volatile boolean forceUpdate = false;

    /**
     * With restartEntry, the watchdog is told which activity class to bring back once the app's
     * data has been cleared.
     */
    public static void startWatchDog(Context context, boolean restartEntry, String entryClassName) {
        Intent intent = new Intent(context, WatchDogService.class);
        if (restartEntry) {
            intent.putExtra(WatchDogService.EXTRA_ENTRY_CLASS, entryClassName);
        }
        context.startService(intent);
    }

    public static void killWatchDog(Context context) {
        context.stopService(new Intent(context, WatchDogService.class));
    }
}

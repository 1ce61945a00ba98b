/*
 * Routes system and app broadcasts to the data-collection and feedback singletons, but only while
 * the stored started flag is set. Each onReceive call saves the application context and a fresh
 * MpaPreferences, then picks a handler by action string. Every handler relies on that saved
 * context. Boot, power, time, connectivity and media events are passed on as lifecycle callbacks.
 * The two app-specific alarm actions trigger a collection pass or a feedback run. A time change
 * soon after boot with automatic time on is not passed on.
 */
package com.pelsavio.mpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.pelsavio.mpa.util.TimeFormatter;
import com.pelsavio.mpa.datacollect.DataCollectionManager;
import com.pelsavio.mpa.datacollect.DataCollectionScheduler;
import com.pelsavio.mpa.feedback.FeedbackScheduler;

public class MpaBroadcastReceiver extends BroadcastReceiver {

    private static String TAG = MpaLog.getTag(MpaBroadcastReceiver.class);

    /**
     * Overwritten with the application context at the start of every onReceive. Each handle method
     * reads it, so it must be set before any handler runs.
     */
    private Context context;

    MpaPreferences preferences;

    /**
     * Returns true only when the system automatic-time setting reads exactly 1. If the setting is
     * missing, the exception is printed, flag stays 0 and the result is false.
     */
    private boolean isAutoTimeEnabled() {
        int flag = 0;
        try {
            flag = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return flag == 1;
    }

    /**
     * Time changes reach both the collection manager and the feedback scheduler.
     */
    private void handleTimeChanged() {
        DataCollectionManager.getInstance(context).onTimeChanged();
        FeedbackScheduler.getInstance(context).onTimeChanged();
    }

    private void handlePowerConnected() {
        DataCollectionManager.getInstance(context).onPowerConnected();
    }

    private void handlePowerDisconnected() {
        DataCollectionManager.getInstance(context).onPowerDisconnected();
    }

    /**
     * On boot, the collection manager is told first, then the collection scheduler.
     */
    private void handleBootCompleted() {
        DataCollectionManager.getInstance(context).onBootCompleted();
        DataCollectionScheduler.getInstance(context).onBootCompleted();
    }

    private void handleDataCollectAlarm() {
        DataCollectionManager.getInstance(context).onDataCollectAlarm();
    }

    private void handleDataCollectStart() {
        DataCollectionManager.getInstance(context).startDataCollect();
    }

    private void handleFeedbackAlarm(Intent intent) {
        FeedbackScheduler.getInstance(context).onFeedbackAlarm();
    }

    /**
     * Connectivity events notify the feedback scheduler only when the active network exists and is
     * connected. A connected Wi-Fi network triggers both the general and the Wi-Fi callback. The
     * collection scheduler is notified on every connectivity broadcast, including disconnections.
     */
    private void handleConnectivityChange(Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            FeedbackScheduler.getInstance(context).onNetworkConnected();

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                FeedbackScheduler.getInstance(context).onWifiConnected();
            }
        }

        DataCollectionScheduler.getInstance(context).onConnectivityChanged();
    }

    private void handleMediaMounted(Intent intent) {
        FeedbackScheduler.getInstance(context).onMediaMounted();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent or context ends the call before the context field is touched.
        if (intent == null || context == null) {
            return;
        }

        this.context = context.getApplicationContext();

        // Preferences are re-created per broadcast from the application context. The started check
        // below reads the current stored value.
        preferences = new MpaPreferences(this.context);

        String action = intent.getAction();

        if (action == null) {
            if (MpaDebugFlags.debug) {
                Log.d(TAG, "Action is null. Do nothing, just return.");
            }
            return;
        }

        if (MpaDebugFlags.debug) {
            Log.d(TAG, "Action:" + action);
        }

        /*
         * If MPA is stopped, ignore all the broadcast.
         */
        if (!preferences.isStarted()) {
            Log.d(TAG, "MPA is not started. Do nothing, just return.");
            return;
        }

        // Actions are compared with equals. Anything unmatched only logs when debug is on.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (MpaDebugFlags.debug) {
                Log.d(TAG, "Mpa BOOT_COMPLETED received");
            }
            handleBootCompleted();
        } else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
            if (MpaDebugFlags.debug) {
                Log.d(TAG, "Mpa TIME_CHANGED received");
            }

            // Within the first 120000 ms (two minutes) after boot with automatic time on, the
            // change is treated as the network setting the clock and ignored. For example, at
            // 90000 ms with auto time on it is skipped, but at 150000 ms, or with auto time off,
            // handleTimeChanged runs.
            if (SystemClock.elapsedRealtime() < 120000 && isAutoTimeEnabled()) {
                if (MpaDebugFlags.debug) {
                    Log.d(TAG,
                            "SystemClock.elapsedRealtime:" + TimeFormatter.formatTime(SystemClock.elapsedRealtime())
                                    + "--Auto update date use network:" + isAutoTimeEnabled());

                    Log.d(TAG, "Do not handle time change, Time change use network");
                }
            } else {
                if (MpaDebugFlags.debug) {
                    Log.d(TAG, "Handle time change action");
                }

                handleTimeChanged();
            }

        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

            if (MpaDebugFlags.debug) {
                Log.d(TAG, "Mpa POWER_CONNECTED received");
            }

            // The manager first gets the power-connected event, then a collection start is
            // requested in the same broadcast.
            handlePowerConnected();
            handleDataCollectStart();
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            if (MpaDebugFlags.debug) {
                Log.d(TAG, "Mpa POWER_DISCONNECTED received");
            }
            handlePowerDisconnected();
        } else if (action.equals("com.pelsavio.mpa.ALARM_DATA_COLLECT")) {
            handleDataCollectAlarm();
        } else if (action.equals("com.pelsavio.mpa.ALARM_FEEDBACK")) {
            handleFeedbackAlarm(intent);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            handleConnectivityChange(intent);
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            handleMediaMounted(intent);
        } else {
            if (MpaDebugFlags.debug) {
                Log.d(TAG, "No handler to " + action);
            }
        }
    }
}

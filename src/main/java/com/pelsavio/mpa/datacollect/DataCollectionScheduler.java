package com.pelsavio.mpa.datacollect;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelsavio.mpa.MpaBroadcastReceiver;

/**
 * Daily alarm ("com.pelsavio.mpa.ALARM_DATA_COLLECT") that triggers data collection.
 */
public class DataCollectionScheduler {

    private static DataCollectionScheduler instance;
    private Context context;

    private DataCollectionScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataCollectionScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new DataCollectionScheduler(context);
        }
        return instance;
    }

    private PendingIntent alarmIntent() {
        Intent intent = new Intent("com.pelsavio.mpa.ALARM_DATA_COLLECT");
        intent.setClass(context, MpaBroadcastReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    void schedule() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, alarmIntent());
    }

    void cancel() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent());
    }

    /**
     * Alarms do not survive a reboot.
     */
    public void onBootCompleted() {
        schedule();
    }

    /**
     * A run missed while offline is started once a network is back.
     */
    public void onConnectivityChanged() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            DataCollectionManager.getInstance(context).startDataCollect();
        }
    }
}

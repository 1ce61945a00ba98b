package com.pelsavio.mpa.datacollect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.Log;

import com.pelsavio.mpa.MpaDebugFlags;
import com.pelsavio.mpa.MpaIntentService;
import com.pelsavio.mpa.MpaLog;

/**
 * Keeps the data collection state (product fields, power state, last run) in the private
 * "mpa_data_collect" preferences and starts a collection run at most once a day, in
 * MpaIntentService ("data_collect").
 */
public class DataCollectionManager {

    private static final String TAG = MpaLog.getTag(DataCollectionManager.class);
    static final long DAY = 24L * 60 * 60 * 1000;
    private static DataCollectionManager instance;

    private Context context;
    SharedPreferences prefs;

    private DataCollectionManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("mpa_data_collect", Context.MODE_PRIVATE);
    }

    public static synchronized DataCollectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataCollectionManager(context);
        }
        return instance;
    }

    public void setProductInfo(String productGuid, String productCode, String productVersion, String phase) {
        prefs.edit().putString("product_guid", productGuid).putString("product_code", productCode)
                .putString("product_version", productVersion).putString("phase", phase).commit();
    }

    public void start() {
        DataCollectionScheduler.getInstance(context).schedule();
    }

    public void stop() {
        DataCollectionScheduler.getInstance(context).cancel();
        prefs.edit().clear().commit();
    }

    /**
     * Re-arms the alarm, which a process or device restart may have lost.
     */
    public void flush() {
        DataCollectionScheduler.getInstance(context).schedule();
    }

    boolean isDue() {
        long last = prefs.getLong("last_collect_time", 0);
        long now = System.currentTimeMillis();
        // A last run "in the future" means the clock went back; it counts as due.
        return last > now || now - last >= DAY;
    }

    void setCollected() {
        prefs.edit().putLong("last_collect_time", System.currentTimeMillis()).commit();
    }

    boolean isPowerConnected() {
        return prefs.getBoolean("power_connected", false);
    }

    public void onTimeChanged() {
        DataCollectionScheduler.getInstance(context).schedule();
    }

    public void onPowerConnected() {
        prefs.edit().putBoolean("power_connected", true).commit();
    }

    public void onPowerDisconnected() {
        prefs.edit().putBoolean("power_connected", false).commit();
    }

    /**
     * The power state is read again from the sticky battery broadcast.
     */
    public void onBootCompleted() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean plugged = battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        prefs.edit().putBoolean("power_connected", plugged).commit();
    }

    public void onDataCollectAlarm() {
        startDataCollect();
    }

    public void startDataCollect() {
        if (!isDue()) {
            if (MpaDebugFlags.debug) {
                Log.d(TAG, "Data collected within a day. Skip.");
            }
            return;
        }
        Intent intent = new Intent("data_collect");
        intent.setClass(context, MpaIntentService.class);
        context.startService(intent);
    }
}

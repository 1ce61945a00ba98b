package com.pelsavio.optimizer.smartscreen.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelsavio.optimizer.core.util.OptimizerState;
import com.pelsavio.optimizer.smartscreen.settings.SmartScreenSettings;

/**
 * Smart screen, process-wide. While the screen is off, SmartScreenScheduler turns the radios off
 * and SmartScreenPeriodicScheduler brings them back every interval so the phone can sync, after
 * which the off pass is armed again. When the screen comes on both stop and the radios smart
 * screen turned off (OptimizerState 5) are restored. register() while smart screen is on,
 * unregister() when it goes off.
 */
public class SmartScreenController {

    private static SmartScreenController instance = null;

    private final Context context;
    private final SmartScreenSettings settings;
    private final SmartScreenScheduler offScheduler;
    private final SmartScreenPeriodicScheduler restoreScheduler;
    private BroadcastReceiver receiver = null;

    private SmartScreenController(Context context) {
        this.context = context;
        this.settings = SmartScreenSettings.getInstance(context);
        this.offScheduler = new SmartScreenScheduler(context);
        this.restoreScheduler = new SmartScreenPeriodicScheduler(context, this);
    }

    /**
     * The first caller's Context is kept.
     */
    public static synchronized SmartScreenController getInstance(Context context) {
        if (instance == null) {
            instance = new SmartScreenController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Follows the screen going off and on; a second call does nothing.
     */
    public synchronized void register() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        onScreenOff();
                    } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        onScreenOn();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Stops following the screen and restores what smart screen turned off.
     */
    public synchronized void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            onScreenOn();
        }
    }

    public void onScreenOff() {
        offScheduler.start();
        restoreScheduler.start();
    }

    public void onScreenOn() {
        offScheduler.stop();
        restoreScheduler.stop();
        if (OptimizerState.getInstance().getState() == 5) {
            synchronized (SmartScreenSettings.lock) {
                restoreScheduler.runCleanup();
                restoreScheduler.runScanOnWifi();
            }
            OptimizerState.getInstance().setState(0);
        }
    }

    /**
     * Wi-Fi is kept when smart screen leaves it alone.
     */
    public boolean isWifiKept() {
        return !settings.isWifiEnabled();
    }

    /**
     * Mobile data is kept when Auto-Saver keeps the mobile data connection.
     */
    public boolean isMobileDataKept() {
        return !settings.isMobileDataEnabled();
    }

    /**
     * A restore is partial while a radio is kept; a full one also turns auto sync on.
     */
    public boolean isPartialRestore() {
        return isWifiKept() || isMobileDataKept();
    }

    /**
     * After a periodic restore the radios go off again once the off pass comes round.
     */
    public void onRestoreDone() {
        offScheduler.start();
    }
}

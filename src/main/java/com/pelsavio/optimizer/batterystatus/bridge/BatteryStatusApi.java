package com.pelsavio.optimizer.batterystatus.bridge;

import android.content.Context;

/**
 * Battery and memory figures of the optimizer for other screens (the main screen's system tuner
 * card). getInstance returns the one BatteryStatusProvider of the process. The second group of
 * methods are the names the main screen uses for the same figures.
 */
public abstract class BatteryStatusApi {
    private static BatteryStatusApi instance = null;

    public static synchronized BatteryStatusApi getInstance(Context context) {
        if (instance == null)
            instance = new BatteryStatusProvider(context.getApplicationContext());
        return instance;
    }

    public abstract int getBatteryLevel();

    public abstract void addListener(BatteryChangeListener listener);

    public abstract void removeListener(BatteryChangeListener listener);

    public abstract long getChargeTime();

    public abstract long getDischargeTime();

    public abstract boolean isCharging();

    public abstract boolean isFullyCharged();

    public abstract boolean isMonitoring();

    public abstract int getUsedPercent();

    public abstract long getUsedMemory();

    public abstract long getTotalMemory();

    public abstract long getOptimizerCleanCount();

    public abstract long getOptimizerHistoryFirstCleanTime();

    public int getBatteryPercent() {
        return getBatteryLevel();
    }

    public int getMemoryUsagePercent() {
        return getUsedPercent();
    }

    public long getChargingTimeLeft() {
        return getChargeTime();
    }

    public long getBatteryTimeLeft() {
        return getDischargeTime();
    }

    public long getFreeMemory() {
        return getTotalMemory() - getUsedMemory();
    }

    public long getLastOptimizeTime() {
        return getOptimizerHistoryFirstCleanTime();
    }

    public long getLastOptimizeResult() {
        return getOptimizerCleanCount();
    }

    public boolean getNotificationFlag() {
        return isMonitoring();
    }
}

package com.pelsavio.optimizer.batterystatus.business;

/**
 * BatteryInfoManager calls these while holding its listener lock, so implementations should not
 * add or remove listeners from within them.
 */
public abstract interface BatteryChangeListener
{
    public abstract void onChargeTimeChanged(long paramLong);

    public abstract void onBatteryTimeChanged(BatteryEvent paramBatteryEvent);

    public abstract void onBatteryStatusChanged(BatteryStatus paramBatteryStatus);
}

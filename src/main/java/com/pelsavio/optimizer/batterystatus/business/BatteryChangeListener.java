/*
 * Callback contract through which battery status, remaining-time events and charge-time estimates
 * are pushed to observers.
 */
package com.pelsavio.optimizer.batterystatus.business;

public abstract interface BatteryChangeListener
{
    public abstract void onChargeTimeChanged(long chargeTime);

    public abstract void onBatteryTimeChanged(BatteryEvent event);

    public abstract void onBatteryStatusChanged(BatteryStatus status);
}

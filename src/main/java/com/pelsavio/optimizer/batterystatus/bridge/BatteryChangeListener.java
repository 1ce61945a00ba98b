/*
 * Listener the provider calls, without arguments, after each relayed battery status change.
 */
package com.pelsavio.optimizer.batterystatus.bridge;

public abstract interface BatteryChangeListener
{
    public abstract void onChanged();
}

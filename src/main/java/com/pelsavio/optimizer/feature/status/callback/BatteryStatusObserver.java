package com.pelsavio.optimizer.feature.status.callback;

/**
 * Told when the battery monitoring is switched on or off.
 */
public interface BatteryStatusObserver {
    public void onStatusChanged(boolean enabled);
}

/*
 * Forwards the battery model's status-change events to the owning provider, which notifies its own
 * listeners; charge-time and battery-time events are ignored.
 */
package com.pelsavio.optimizer.batterystatus.bridge;

import com.pelsavio.optimizer.batterystatus.business.BatteryEvent;
import com.pelsavio.optimizer.batterystatus.business.BatteryStatus;

class StatusCallback
    implements com.pelsavio.optimizer.batterystatus.business.BatteryChangeListener
{

    /**
     * Set once, by the provider passing itself.
     */
    final BatteryStatusProvider owner;

    StatusCallback(BatteryStatusProvider provider)
    {
        super();
        this.owner = provider;
    }

    @Override
    public void onBatteryStatusChanged(BatteryStatus status)
    {
        owner.notifyListeners();
    }

    @Override
    public void onChargeTimeChanged(long time)
    {
    }

    @Override
    public void onBatteryTimeChanged(BatteryEvent batteryevent)
    {
    }
}

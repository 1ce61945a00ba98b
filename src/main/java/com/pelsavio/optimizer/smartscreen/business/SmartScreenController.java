package com.pelsavio.optimizer.smartscreen.business;

/**
 * Tells SmartScreenPeriodicScheduler what to restore when the screen comes back on.
 */
public interface SmartScreenController {
    public boolean isPartialRestore();

    public boolean isWifiKept();

    public boolean isMobileDataKept();

    public void onRestoreDone();
}

package com.pelsavio.billingsecurity.monitor2;

/**
 * Invoked through ScreenStateMonitor.dispatchScreenState for screen on and off broadcasts.
 */
public interface ScreenStateListener {
    /**
     * Called when screen status change to on/off
     * @param isOn state of screen turn on/off
     */
    public void onScreenStateChanged(boolean isOn);
}

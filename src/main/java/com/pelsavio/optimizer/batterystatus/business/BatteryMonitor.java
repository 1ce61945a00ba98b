/*
 * Contract for a battery tracker that resets, accepts status updates and estimates times by level.
 */
package com.pelsavio.optimizer.batterystatus.business;

public interface BatteryMonitor
{
    public void reset();
    public void onStateChanged(BatteryStatus batteryStatus);
    public long estimateAtLevel(int level);
    public long estimateBetweenLevels(int level, int level2);
}

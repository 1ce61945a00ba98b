package com.pelsavio.optimizer.batterystatus.business;

/**
 * Battery time estimate: the standby time and the remaining (discharge) time, in the same unit
 * the estimators produce. getTime returns the remaining time.
 */
public class BatteryEvent {
    private long standbyTime = 0L;
    private long remainingTime = 0L;

    public BatteryEvent() {
    }

    public void setStandbyTime(long standbyTime) {
        this.standbyTime = standbyTime;
    }

    public long getStandbyTime() {
        return this.standbyTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public long getTime() {
        return this.remainingTime;
    }
}

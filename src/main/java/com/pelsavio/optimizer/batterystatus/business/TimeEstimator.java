package com.pelsavio.optimizer.batterystatus.business;

import android.os.SystemClock;

import com.pelsavio.optimizer.storage.PreferenceStore;

/**
 * Estimates remaining charge and discharge time in seconds from battery level changes. A rate is
 * the seconds needed for a full 0 to 100 swing, so remaining = (100 - level) * rate / 100.
 */
public class TimeEstimator
{
    private final long defaultChargeSeconds = 5 * 60 * 60; // default to 5 hours
    private final long defaultDischargeSeconds = 2 * 60 * 60; // default to 2 hours
    private int chargeSampleCount = 20; // default to 20 samples
    private int dischargeSampleCount = 20; // default to 20 samples
    private long chargeRate = defaultChargeSeconds; // (seconds*[1/100%])  Adjust charging rate, assuming 5 hour
    private long dischargeRate = defaultDischargeSeconds; // (seconds*[1/100%]) Adjust AC charging rate, assuming 2 hour
    /**
     * lastLevel and currentLevel are shared by the charge and discharge paths, so starting either
     * estimate resets them for both.
     */
    private int lastLevel = 100; // battery energy at the previous measurement (initial to 100)
    private int reportedLevel = 0; // battery energy at the current measurement
    private int currentLevel = 0; // battery energy level actually
    private final int maxLevel = 100; // battery energy level maximum
    private long chargeMarkSeconds = 0; // the mark time when battery changing from low to high
    private long chargeNowSeconds = 0; // current elapsed time in seconds
    private long chargeLastSeconds = 0; // the time of the last update
    private long dischargeMarkSeconds = 0; // the mark time when battery changing from low to high
    private long dischargeNowSeconds = 0;
    private long dischargeLastSeconds = 0;
    long chargeRemaining = 0;
    long dischargeRemaining = 0;
    
    boolean chargeEnabled = true;
    boolean dischargeEnabled = true;
    
    private long chargeRateSum = 0;
    private long dischargeRateSum = 0;
    private int chargeSampleTotal = 0;
    private int dischargeSampleTotal = 0;
    
    private boolean chargeTracking = false;
    private boolean dischargeTracking = false;
    
    // Never report less than one minute
    private long clampToMinute(long seconds)
    {
        if (seconds < 60)
        {
            seconds = 60;
        }
       return seconds; 
    }
    
    
    
    /**
     * Starts a fresh charge session. It clears tracking and the session sums, takes a stored rate
     * if there is one, and marks the current time. The first level rise after this only arms
     * tracking.
     */
    public long estimateChargeTime(BatteryStatus status)
    {
        chargeTracking = false;
        this.chargeRateSum = 0;
        this.chargeSampleTotal = 0;
        // A stored value of 0 means none was saved, so the current rate stays. A stored rate
        // raises the weight to 40, so new samples move it less.
        if (PreferenceStore.getUsbChargingRemainingTime() != 0)
        {
            chargeRate = PreferenceStore.getUsbChargingRemainingTime();
            chargeSampleCount = 40;
        }
        
        // Seconds since boot, so changes to the wall clock do not distort the intervals.
        this.chargeMarkSeconds = SystemClock.elapsedRealtime()/1000;
        this.chargeLastSeconds = chargeMarkSeconds;
        this.lastLevel = status.getLevel();
        this.currentLevel = lastLevel;
        
        // Example: level 80 with rate 18000 gives (20 * 18000) / 100 = 3600 seconds.
        this.chargeRemaining = ((maxLevel-currentLevel)*chargeRate)/maxLevel;
        return clampToMinute(this.chargeRemaining);
    }
    
    public long estimateDischargeTime(BatteryStatus status)
    {
        this.dischargeTracking = false;
        this.dischargeRateSum = 0;
        this.dischargeSampleTotal = 0;
        
        // Same rule as the charge path: 0 means nothing is stored. This path uses the AC value.
        if (PreferenceStore.getAcChargingRemainingTime() != 0)
        {
            this.dischargeRate = PreferenceStore.getAcChargingRemainingTime();
            this.dischargeSampleCount = 40;
        }
        this.dischargeMarkSeconds = SystemClock.elapsedRealtime()/1000;
        this.dischargeLastSeconds = this.dischargeMarkSeconds;
        this.lastLevel = status.getLevel();
        this.currentLevel = lastLevel;
        this.dischargeRemaining = ((maxLevel- this.currentLevel)*dischargeRate)/maxLevel;
        return clampToMinute(this.dischargeRemaining);
        
    }
    
    /**
     * Called on each battery update while charging. Four cases: an unchanged level counts the
     * estimate down, a lower level is ignored, the first rise only sets the mark, and later rises
     * fold a new rate sample into the running average.
     */
    public long updateChargeEstimate(BatteryStatus status)
    {
        this.reportedLevel = status.getLevel();
        if (lastLevel == reportedLevel)
        {
            lastLevel=status.getLevel();
            // Battery level did not change, use energy-remaining algorithm to update time
            chargeNowSeconds = SystemClock.elapsedRealtime()/1000;
            this.currentLevel = lastLevel;
            // Subtracts the seconds since the last update. The stored result may drop below zero;
            // only the returned value is clamped to 60.
            long newRemaining = chargeRemaining - (chargeNowSeconds-chargeLastSeconds);
            if (newRemaining > 120000) 
            {
                chargeRemaining=newRemaining;
            }
            chargeLastSeconds=chargeNowSeconds;
            chargeRemaining = newRemaining;
            return clampToMinute(chargeRemaining);
        } 
        else if (reportedLevel <= lastLevel)
        {
            // Battery level went down the wrong way
            // Take no action
            return clampToMinute(chargeRemaining);
        }
        else if (!chargeTracking)
        {
            // We just graduated from simple energy remaining estimate
            // Do next estimate based on current charge rate
            // (i.e. seconds/energy_unit)
            lastLevel = reportedLevel;
            // Rate samples are timed from this rise, not from the start of the session.
            chargeMarkSeconds = SystemClock.elapsedRealtime()/1000;
            chargeTracking = true;
            return clampToMinute(chargeRemaining);
        }
        else 
        {
            // Calculate time it took to get one more unit of charge
            chargeNowSeconds = SystemClock.elapsedRealtime()/1000;
            this.chargeLastSeconds=chargeNowSeconds;
            this.currentLevel = reportedLevel;
            int levelDelta = reportedLevel-lastLevel;
            // Seconds per level step, scaled to 100 levels. Example: 2 levels in 360 seconds gives
            // 360 * 100 / 2 = 18000. levelDelta is always positive here because equal and lower
            // levels returned earlier.
            long intermediateRate = ((chargeNowSeconds - chargeMarkSeconds)*maxLevel)/levelDelta;

            this.chargeRateSum += intermediateRate;
            // Weighted running average: the new sample counts as one of chargeSampleCount + 1.
            // Example: rate 18000, weight 20 and sample 12000 give (12000 + 360000) / 21 = 17714.
            chargeRate = (intermediateRate + (chargeRate*chargeSampleCount))/(chargeSampleCount+1);
            chargeSampleCount += 1;
            
            // Calculate new remaining ( based on accumulated rate )
            long newRemaining = (chargeRate*(maxLevel-currentLevel))/maxLevel;
            // Mark for next measurement
            chargeMarkSeconds = chargeNowSeconds;
            lastLevel = reportedLevel;
            chargeRemaining = newRemaining;
            
            chargeSampleTotal += 1;
            
            // Once this session has 30 samples, the plain mean of the raw samples is saved on
            // every further sample. Later estimateChargeTime calls start from that value.
            if (chargeSampleTotal >= 30)
            {
                PreferenceStore.setUsbChargingRemainingTime(chargeRateSum/chargeSampleTotal);
            }
            return clampToMinute(newRemaining);
        }
    
        
    }
    
    
    /**
     * Same four cases as updateChargeEstimate, applied to the discharge fields. Here too only a
     * level rise makes a sample, and the mean is saved with setAcChargingRemainingTime.
     */
    public long updateDischargeEstimate(BatteryStatus status)
    {
        reportedLevel=status.getLevel();
        if (lastLevel == reportedLevel) 
        {
            lastLevel=status.getLevel();
            // Battery level did not change, use energy-remaining algorithm to update time
            dischargeNowSeconds = SystemClock.elapsedRealtime()/1000;
            currentLevel = lastLevel;
            long newRemaining = dischargeRemaining - (dischargeNowSeconds-dischargeLastSeconds);
            if (newRemaining > 120000) 
            {
                dischargeRemaining=newRemaining;
            }
            dischargeLastSeconds=dischargeNowSeconds;
            dischargeRemaining = newRemaining;
            return clampToMinute(dischargeRemaining);
        } 
        else if (reportedLevel <= lastLevel) 
        {
            // Battery level went down the wrong way--just take no action.
            return clampToMinute(dischargeRemaining);
        }
        else if (!dischargeTracking) 
        {
            // We just graduated from simple energy remaining estimate
            // Do next estimate based on current discharge rate
            // (i.e. seconds/energy_unit)
            lastLevel=reportedLevel;
            dischargeMarkSeconds = SystemClock.elapsedRealtime()/1000;
            dischargeTracking = true;
            return clampToMinute(dischargeRemaining);
        }
        else 
        {
            // Calculate time it took to get one more unit of charge
            dischargeNowSeconds = SystemClock.elapsedRealtime()/1000;
            dischargeLastSeconds=dischargeNowSeconds;
            this.currentLevel = reportedLevel;
            int levelDelta = reportedLevel-lastLevel;
            // levelDelta is always positive here because equal and lower levels returned earlier.
            long intermediateRate = ((dischargeNowSeconds-dischargeMarkSeconds)*maxLevel)/levelDelta;
            
            this.dischargeRateSum += intermediateRate;
            dischargeRate = (intermediateRate + (dischargeRate*dischargeSampleCount))/(dischargeSampleCount+1);
            
            dischargeSampleCount += 1;
            // Calculate new remaining ( based on accumulated rate )
            long newRemaining = (dischargeRate*(maxLevel-currentLevel))/maxLevel;
            // Mark for next measurement
            dischargeMarkSeconds = dischargeNowSeconds;
            lastLevel = reportedLevel;
            dischargeRemaining = newRemaining;
            
            dischargeSampleTotal += 1;
            
            if (dischargeSampleTotal >= 30)
            {
                PreferenceStore.setAcChargingRemainingTime(dischargeRateSum/dischargeSampleTotal);
            }
            
            return clampToMinute(newRemaining);
            
        }
    }
    
    
    
    
}

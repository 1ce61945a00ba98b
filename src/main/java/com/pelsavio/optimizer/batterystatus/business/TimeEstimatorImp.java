package com.pelsavio.optimizer.batterystatus.business;

import android.os.SystemClock;

import com.pelsavio.optimizer.battery.storage.BatteryPreferences;

/**
 * Estimates remaining discharge time from a linear fit of level against seconds since the run
 * started. Averaged fits are folded into BatteryAverager at set update counts.
 */
public class TimeEstimatorImp
        implements BatteryMonitor
{
    private static final String TAG = TimeEstimatorImp.class.getSimpleName();
    private LinearRegression estimator;
    private long lastTime;
    private long currentTime;
    private int lastPercent;
    private int currentPercent;
    private BatteryAverager statistics;
    private int updateCount;
    private long estimate;
    private long lastEstimateTime;
    private SampleWindow history;
    private int phase;
    private long pausedTime;
    public final long fullChargeTime = 85572L;
    private boolean ready = true;
    private boolean needsReset = true;
    private boolean charging = false;

    /**
     * The input is capped at 342288 and then scaled by the level percent. Example: 200000 at 50
     * gives 100000, and 400000 at 50 gives 171144.
     */
    private long scaleEstimate(double paramDouble, int paramInt)
    {
        if (paramDouble > 342288.0D)
            paramDouble = 342288.0D;
        return (long)(paramDouble * paramInt / 100.0D);
    }

    /**
     * Only fits with a negative slope and a positive intercept are recorded. true commits the
     * sample.
     */
    private void applyStatistics(boolean paramBoolean)
    {
        if (this.estimator != null)
        {
            double d1 = this.estimator.getSlope();
            double d2 = this.estimator.getIntercept();
            if ((d1 < 0.0D) && (d2 > 0.0D))
            {
                if (paramBoolean)
                    this.statistics.addSampleAndCommit(d1, d2);
                else
                    this.statistics.addSample(d1, d2);
                this.statistics.saveAverages();
            }
        }
    }

    private void applyDischargeStatistics()
    {
        if (this.estimator != null)
        {
            double d1 = this.estimator.getSlope();
            double d2 = this.estimator.getIntercept();
            if ((d1 < 0.0D) && (d2 > 0.0D))
            {
                this.statistics.replaceLatestSample(d1, d2);
                this.statistics.saveAverages();
            }
        }
    }

    /**
     * Counts accepted updates. At 50, if statistics are not enabled and the phase is 0, the fit is
     * committed and the phase becomes 1. At 70 the latest sample is replaced or added and the
     * phase becomes 2.
     */
    private void stepPhase()
    {
        this.history.addSample(0.0D);
        this.updateCount = (1 + this.updateCount);
        if ((this.updateCount == 50) && (!this.statistics.isEnabled()))
        {
            if (this.phase == 0)
            {
                applyStatistics(true);
                this.phase = 1;
            }
        }
        else if (this.updateCount == 70)
        {
            if (this.phase == 1)
                applyDischargeStatistics();
            else
                applyStatistics(false);
            this.phase = 2;
        }
    }

    /**
     * Anchors a new regression at the current percent and time 0. Collaborators are created on
     * first use only.
     */
    private void resetPhase()
    {
        if (this.statistics == null)
            this.statistics = new BatteryAverager();
        this.phase = 0;
        if (this.history == null)
            this.history = new SampleWindow();
        this.updateCount = 1;
        if (this.estimator == null)
            this.estimator = new LinearRegression();
        else
            this.estimator.clear();
        this.lastTime = this.currentTime;
        this.estimator.addPoint(this.currentPercent, 0L);
        this.lastEstimateTime = this.currentTime;
        this.lastPercent = this.currentPercent;
        this.ready = false;
    }

    @Override
    public long estimateAtLevel(int paramInt)
    {
        // The estimate is cached until reset() sets needsReset again.
        if (this.needsReset)
        {
            if (this.statistics == null)
                this.statistics = new BatteryAverager();
            this.estimate = scaleEstimate(LinearRegression.scaleByLevel(paramInt, this.statistics.getAverageTime()), paramInt);
            this.needsReset = false;
        }
        return this.estimate;
    }

    @Override
    public long estimateBetweenLevels(int paramInt1, int paramInt2)
    {
        long l1;
        // While charging, the base is beta0 duration × volume / 100. The returned value is this
        // base, not the improvement.
        if (BatteryPreferences.isInCharging())
        {
            l1 = (long)(BatteryPreferences.getBeta0Duration() * BatteryPreferences.getCurrentBatteryVolume() / 100.0D);
            long l2 = (long)(l1 * (100.0F + paramInt2) / 100.0F) - l1;
            BatteryPreferences.setBatteryDurationImproved(l2);
        }
        else
        {
            long l4 = estimateAtLevel(paramInt1);
            long l3;
            // Example with 10000: +20 gives 12000, and −25 gives 10000 × 100 / 125 = 8000.
            if (paramInt2 >= 0)
                l3 = (long)(l4 * (100.0F + paramInt2) / 100.0F);
            else
                l3 = (long)(l4 * 100.0F / (100.0F - paramInt2));
            BatteryPreferences.setBatteryDurationImproved(l3 - l4);
            this.estimate = l3;
            if ((paramInt1 != 0) && (this.history != null))
                this.history.setLatestSample(l3 - l4);
            l1 = this.estimate;
        }
        return l1;
    }

    @Override
    public void reset()
    {
        // Runs with more than 70 updates are folded into statistics first. ready makes the next
        // state change restart the fit.
        if (this.updateCount > 70)
        {
            if (this.phase == 2)
                applyDischargeStatistics();
            else
                applyStatistics(false);
            this.phase = 3;
        }
        this.ready = true;
        this.needsReset = true;
    }

    @Override
    public void onStateChanged(BatteryStatus paramBatteryStatus)
    {
        if (paramBatteryStatus == null)
            return;
        this.currentPercent = paramBatteryStatus.getLevel();
        if (this.charging)
            this.currentTime = this.pausedTime;
        else
            this.currentTime = SystemClock.elapsedRealtime();
        if (this.ready)
        {
            resetPhase();
        }
        else if (this.lastPercent > this.currentPercent)
        {
            this.estimator.addPoint(this.currentPercent, (long)((this.currentTime - this.lastTime) / 1000.0F));
            this.estimator.fit();
            // Only a falling fit produces an estimate. A flat or rising fit is ignored.
            if (!(this.estimator.getSlope() >= 0.0D))
            {
                this.estimator.predictNext(this.statistics.getAverageCharge(), this.statistics.getAverageTime());
                long l = scaleEstimate(this.estimator.getSmoothedValue(), this.currentPercent);
                if (l >= 0L)
                {
                    stepPhase();
                    this.estimate = (long)(l + this.history.getSum());
                    this.lastEstimateTime = this.currentTime;
                    this.lastPercent = this.currentPercent;
                }
            }
        }
    }
}

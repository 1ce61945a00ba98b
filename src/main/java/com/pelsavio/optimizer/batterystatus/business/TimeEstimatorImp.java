/*
 * Estimates remaining discharge time by fitting a linear regression of battery level against
 * seconds since a session started, and folds fitted slope and intercept pairs into BatteryAverager
 * statistics in phases. onStateChanged drives it: while ready it starts a session through
 * resetPhase, and afterwards each lower level adds a point, refits and, for a falling fit, sets
 * estimate to the scaled prediction plus the history sum. estimateAtLevel recomputes estimate from
 * averaged statistics once after each reset; estimateBetweenLevels scales it by an improvement
 * percentage; reset re-arms both.
 */
package com.pelsavio.optimizer.batterystatus.business;

import android.os.SystemClock;

import com.pelsavio.optimizer.battery.storage.BatteryPreferences;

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
     * Caps time at 342288 and takes percent of it: 20000 at 50 gives 10000, while 400000 at 50
     * gives 342288 * 0.5 = 171144.
     */
    private long scaleEstimate(double time, int percent)
    {
        if (time > 342288.0D)
            time = 342288.0D;
        return (long)(time * percent / 100.0D);
    }

    /**
     * Only a falling fit with positive intercept is stored; commit picks addSampleAndCommit over
     * addSample, and averages are saved after either.
     */
    private void applyStatistics(boolean commit)
    {
        if (this.estimator != null)
        {
            double slope = this.estimator.getSlope();
            double intercept = this.estimator.getIntercept();
            if ((slope < 0.0D) && (intercept > 0.0D))
            {
                if (commit)
                    this.statistics.addSampleAndCommit(slope, intercept);
                else
                    this.statistics.addSample(slope, intercept);
                this.statistics.saveAverages();
            }
        }
    }

    /**
     * Overwrites the latest statistics sample instead of adding one, under the same slope and
     * intercept check.
     */
    private void applyDischargeStatistics()
    {
        if (this.estimator != null)
        {
            double slope = this.estimator.getSlope();
            double intercept = this.estimator.getIntercept();
            if ((slope < 0.0D) && (intercept > 0.0D))
            {
                this.statistics.replaceLatestSample(slope, intercept);
                this.statistics.saveAverages();
            }
        }
    }

    /**
     * Runs once per accepted estimate, adding a 0 history slot and counting. At count 50, with
     * statistics not enabled and phase 0, a committed sample is stored and phase becomes 1; at 70
     * the latest sample is replaced from phase 1, or a new one added otherwise, and phase becomes
     * 2.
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
     * Starts a session at the current level and time with first point (currentPercent, 0), count 1
     * and phase 0; clearing ready makes later updates add points. Statistics and history survive
     * across sessions.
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
    public long estimateAtLevel(int level)
    {
        if (this.needsReset)
        {
            if (this.statistics == null)
                this.statistics = new BatteryAverager();
            // Average time is scaled by level through LinearRegression.scaleByLevel, then taken as
            // a level percentage again by scaleEstimate.
            this.estimate = scaleEstimate(LinearRegression.scaleByLevel(level, this.statistics.getAverageTime()), level);
            this.needsReset = false;
        }
        return this.estimate;
    }

    @Override
    public long estimateBetweenLevels(int level, int percent)
    {
        long result;
        if (BatteryPreferences.isInCharging())
        {
            // While charging, a stored duration times the stored level percent is returned and
            // only the improvement is recorded; estimate is untouched. Example: 36000 at level 50
            // gives 18000, and percent 10 records 19800 - 18000 = 1800.
            result = (long)(BatteryPreferences.getBeta0Duration() * BatteryPreferences.getCurrentBatteryVolume() / 100.0D);
            long improvement = (long)(result * (100.0F + percent) / 100.0F) - result;
            BatteryPreferences.setBatteryDurationImproved(improvement);
        }
        else
        {
            long base = estimateAtLevel(level);
            long adjusted;
            // Gains multiply and losses divide: base 10000 gives 12000 for +20 but 10000 / 1.2 =
            // 8333 for -20; the difference is recorded and the result becomes the new estimate.
            if (percent >= 0)
                adjusted = (long)(base * (100.0F + percent) / 100.0F);
            else
                adjusted = (long)(base * 100.0F / (100.0F - percent));
            BatteryPreferences.setBatteryDurationImproved(adjusted - base);
            this.estimate = adjusted;
            // The adjustment goes into the newest history slot, whose sum onStateChanged adds to
            // later estimates.
            if ((level != 0) && (this.history != null))
                this.history.setLatestSample(adjusted - base);
            result = this.estimate;
        }
        return result;
    }

    @Override
    public void reset()
    {
        // A session with more than 70 accepted updates stores a final sample, replacing the latest
        // one from phase 2, and ends in phase 3.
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
    public void onStateChanged(BatteryStatus status)
    {
        if (status == null)
            return;
        this.currentPercent = status.getLevel();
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
            // A negative slope passes, and so does NaN, since the test is written as not >= 0.
            if (!(this.estimator.getSlope() >= 0.0D))
            {
                this.estimator.predictNext(this.statistics.getAverageCharge(), this.statistics.getAverageTime());
                long predicted = scaleEstimate(this.estimator.getSmoothedValue(), this.currentPercent);
                // A negative prediction leaves estimate, phase and lastPercent unchanged.
                if (predicted >= 0L)
                {
                    stepPhase();
                    this.estimate = (long)(predicted + this.history.getSum());
                    this.lastEstimateTime = this.currentTime;
                    this.lastPercent = this.currentPercent;
                }
            }
        }
    }
}

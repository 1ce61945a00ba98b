/*
 * Fits a least-squares line of time against battery level over stored points, then smooths its
 * slope toward a supplied value while few points exist. Callers add points with addPoint, run fit
 * to get the slope and intercept, and then call predictNext to set the smoothed slope and value.
 * clear zeroes the stored points and all the sums.
 */
package com.pelsavio.optimizer.batterystatus.business;

public class LinearRegression
{

    private static final String TAG = LinearRegression.class.getSimpleName();
    
    private int count;
    private double sumLevel;
    private double sumTime;
    private double sumLevelSquared;
    private double slope;
    private double intercept;
    private double smoothedSlope;
    private double smoothedValue;
    
    /**
     * Fixed capacity: addPoint needs count below 1000.
     */
    double levels[] = new double[1000];
    double times[] = new double[1000];
    
    public LinearRegression()
    {
        resetState(0);
    }
    
    private void resetState(int size)
    {
        this.count = size;
        this.sumLevel    = 0;
        this.sumTime     = 0;
        this.sumLevelSquared = 0;
        this.slope        = 0;
        this.intercept    = 0;
        this.smoothedSlope = 0;
        this.smoothedValue = 0;
    }
    
    /**
     * Below level 1 the result is 0, below 20 a quarter, below 50 a half, otherwise unchanged;
     * level 30 with time 600 gives 300.
     */
    public static double scaleByLevel(double level, double time)
    {
        if (level < 1)
        {
            time = 0;
        } 
        else if (level < 20)
        {
            time = time / 4;
        } 
        else if (level < 50)
        {
            time = time / 2;
        }
        return time;
    }
    
    private void accumulate(double level, double unused)
    {
        this.sumLevel = this.sumLevel + level;
        this.sumLevelSquared = this.sumLevelSquared + level*level;
        this.sumTime = this.sumTime + unused;
    }
    
    public void clear()
    {
        // Only the first count entries are in use, so only those are zeroed.
        for (int i = 0; i < this.count; i++)
        {
            levels[i] = 0;
            times[i] = 0;
        }
        resetState(0);
    }
    
    public void predictNext(double newY, double last)
    {
        // Above 75 points the fitted line is used as is; from 6 to 75 it is blended; from 1 to 5
        // the last point is scaled; with 0 points nothing changes.
        if (this.count > 5)
        {
            if (this.count > 75)
            { 
                this.smoothedSlope = this.slope;
                this.smoothedValue = this.intercept;
            } 
            else 
            {
                // The blend weight shrinks as points grow; at count 36 it is 0.9 * (40/75)^2,
                // about 0.256.
                this.smoothedSlope = this.slope + (newY - this.slope)
                        * 0.9 * Math.pow((76.0 - this.count) / 75.0, 2);
                // Choosing the intercept this way makes the smoothed line meet the fitted line at
                // the level stored at the middle index.
                this.smoothedValue = this.slope * levels[this.count / 2]
                        + this.intercept - this.smoothedSlope * levels[this.count / 2];
            }
        } 
        else if (this.count > 0)
        {
            this.smoothedSlope = this.slope;
            this.smoothedValue = scaleByLevel(levels[this.count-1], last);
        }
    }
    
    public void addPoint(int x, long y)
    {
        this.levels[count] = x;
        this.times[count] = y;
        this.count++;
        this.accumulate(x, y);
    }
    
    public void fit()
    {
        // Needs at least two points with different levels, otherwise levelSquared stays 0 and the
        // slope is not finite.
        double avgLevel = this.sumLevel / this.count;
        double avgTime = this.sumTime / this.count;
        double levelSquared = 0;
        double timeSquared = 0;
        double levelTimes = 0;
        
        for (int i=0; i < this.count; i++)
        {
            levelSquared = levelSquared + (levels[i]-avgLevel)*(levels[i]-avgLevel);
            timeSquared = timeSquared + (times[i]-avgTime)*(times[i]-avgTime);
            levelTimes = levelTimes + (levels[i]-avgLevel)*(times[i]-avgTime);
        }
        this.slope = levelTimes / levelSquared;
        // The intercept makes the line pass through the mean level and mean time.
        this.intercept = avgTime - this.slope*avgLevel;
    }
    
    public double getSlope()
    {
        return slope;
    }
    
    public double getIntercept()
    {
        return intercept;
    }
    
    public double getSmoothedValue()
    {
        return smoothedValue;
    }

    
    
}

/*
 * Keeps three-sample moving averages of a time value and a charge value, seeded from persisted
 * values. addSample slides both windows and replaceLatestSample overwrites their newest slot, and
 * both then recompute the averages. saveAverages writes them back to PreferenceStore only when the
 * time average is within bounds. addSampleAndCommit also sets the feedback flag that isEnabled
 * reports.
 */
package com.pelsavio.optimizer.batterystatus.business;

import com.pelsavio.optimizer.storage.PreferenceStore;

import java.util.LinkedList;
import java.util.List;

public class BatteryAverager
{
    private static final String TAG = BatteryAverager.class.getSimpleName();
    
    /**
     * Exclusive bounds checked by saveAverages.
     */
    public final long maxTimeValue = 599004;
    public final long minTimeValue = 1800;
    private double averageAverageTimeUnused;
    private double averageCharge;
    private List timeSamples = new LinkedList();
    private List chargeSamples = new LinkedList();
    
    public BatteryAverager(){
       
        initSamples();
    }
    
    private void initSamples()
    {
        averageAverageTimeUnused = PreferenceStore.getBeta0Duration();
        averageCharge = PreferenceStore.getBeta1Slope();
        
        timeSamples.clear();
        chargeSamples.clear();
        
        for (int i=0; i<3; i++)
        {
            // Every slot starts at the stored average, so a fresh window averages to the stored
            // values.
            timeSamples.add( i, (long) averageAverageTimeUnused) ;
            chargeSamples.add( i, (long) averageCharge);
        }
        
    }
    
    public void addSample(double cycleAverageCharge, double cycleAverageTimeUnused)
    {
        long sum = 0;
        timeSamples.add((long) cycleAverageTimeUnused);
        // Dropping index 0 after appending keeps exactly three samples, oldest first.
        timeSamples.remove(0);
        
        chargeSamples.add((long) cycleAverageCharge);
        chargeSamples.remove(0);
        
        long chargeSum = 0;
        for (int i=0; i < 3; i++)
        {
            sum += (Long) timeSamples.get(i);
            chargeSum += (Long) chargeSamples.get(i);
        }
        
        // Integer division truncates, for example time samples 3000, 3000 and 3601 sum to 9601 and
        // give 3200.
        averageAverageTimeUnused = sum / 3;
        averageCharge = chargeSum / 3;
    }
    
    public void replaceLatestSample(double averageCharge, double averageTimeUnused)
    {
        long sum = 0;
        // Index 2 holds the newest sample.
        timeSamples.set(2, (long) averageTimeUnused);
        chargeSamples.set(2, (long) averageCharge);
        
        long chargeSum = 0;
        for (int i=0; i < 3; i++)
        {
            sum += (Long) timeSamples.get(i);
            chargeSum += (Long) chargeSamples.get(i);
        }
        
        this.averageAverageTimeUnused = sum / 3;
        this.averageCharge = chargeSum / 3;
    }
    
    public void saveAverages()
    {
        // Charge is saved only together with an in-range time; a time of exactly 1800 is not
        // saved.
        if (averageAverageTimeUnused > minTimeValue && averageAverageTimeUnused < maxTimeValue)
        {
            PreferenceStore.setBeta0Duration(averageAverageTimeUnused);
            PreferenceStore.setBeta1Slope(averageCharge);
        }
    }
    
    public void addSampleAndCommit(double averageCharge, double averageTimeUnused)
    {
        addSample(averageCharge, averageTimeUnused);
        PreferenceStore.setFeedbackInit(true);
    }
    
    public boolean isEnabled()
    {
        return PreferenceStore.isFeedbackInit();
    }
    
    public double getAverageTime()
    {
        return averageAverageTimeUnused;
    }
    
    public double getAverageCharge()
    {
        return averageCharge;
    }
    
}

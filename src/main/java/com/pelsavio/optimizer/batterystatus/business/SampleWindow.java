/*
 * Keeps ten long samples in a sliding window that all start at zero. addSample drops the oldest,
 * setLatestSample adds onto the newest, and getSum recomputes the total.
 */
package com.pelsavio.optimizer.batterystatus.business;

import java.util.LinkedList;
import java.util.List;

public class SampleWindow
{

    private static final String TAG = SampleWindow.class.getSimpleName();
    private double sum = 0;
    private List samples = new LinkedList();

    public SampleWindow()
    {
        resetSamples();
    }

    private void resetSamples()
    {
        samples.clear();

        // Init the list with 0 times
        int i = 0;
        while (i < 10)
        {
            samples.add(i, Long.valueOf(0));
            i += 1;
        }
    }

    public void computeSum()
    {
        long total = 0;
        for (int i = 0; i < 10; i++)
        {
            total += (Long) samples.get(i);
        }
        sum = total;
    }

    public void setLatestSample(double sample)
    {
        long latest = (Long) samples.get(9);
        // This adds to the newest slot rather than replacing it, and truncates the fraction first,
        // so 5 plus 2.7 gives 7.
        samples.set(9, (latest + (long) sample));
    }

    public double getSum()
    {
        // The total is recomputed on each call, so callers need not call computeSum first.
        computeSum();
        return sum;
    }

    public void addSample(double sample)
    {
        samples.add(Long.valueOf((long) sample));
        // Removing index 0 after appending keeps exactly ten samples.
        samples.remove(0);
    }

}

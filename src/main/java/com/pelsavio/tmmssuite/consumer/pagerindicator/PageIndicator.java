/*
 * Contract for a view that is bound to one ViewPager, gets its page events and passes them on to a
 * second listener.
 */
package com.pelsavio.tmmssuite.consumer.pagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}

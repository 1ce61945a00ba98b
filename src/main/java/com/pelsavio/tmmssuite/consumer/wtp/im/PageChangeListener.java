package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.support.v4.view.ViewPager;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

/**
 * Reports IM tab changes.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SettingFragment fragment;

    PageChangeListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        AnalyticsTracker.trackEvent(fragment.getActivity().getApplicationContext(),
                AnalyticsTracker.TYPE_TAB_CHANGED, fragment.getActivity().getClass().getSimpleName(),
                position == 0 ? "IMApps" : "SafeSurfing", 1);
    }
}

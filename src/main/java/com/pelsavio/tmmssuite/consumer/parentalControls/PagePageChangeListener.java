package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.support.v4.view.ViewPager;

import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.tracker.TrackerUtil;

/**
 * Reports each page of ParentalControlsActivity as its own screen when it is selected.
 */
class PagePageChangeListener implements ViewPager.OnPageChangeListener {

    final ParentalControlsActivity activity;

    PagePageChangeListener(ParentalControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        String page = (0 == position) ? "_AppLock" : "_WebsiteFilter";
        TrackerUtil.trackScreen(activity, AppSettings.getTrackingConfig(),
                ParentalControlsActivity.class.getSimpleName() + page);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

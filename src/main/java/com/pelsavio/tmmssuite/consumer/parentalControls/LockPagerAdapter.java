package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of ParentalControlsActivity: app lock (0) and website filter (1). Each fragment
 * made is kept in the activity's resultMap under its position.
 */
class LockPagerAdapter extends FragmentPagerAdapter {

    final ParentalControlsActivity activity;

    private final String appLockTitle;

    private final String websiteFilterTitle;

    LockPagerAdapter(ParentalControlsActivity activity, FragmentManager fm, String appLockTitle,
            String websiteFilterTitle) {
        super(fm);
        this.activity = activity;
        this.appLockTitle = appLockTitle;
        this.websiteFilterTitle = websiteFilterTitle;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = (0 == position) ? new APPLockPageFragment()
                : new WebsiteFilterPageFragment();
        activity.resultMap.put(position, result);
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (0 == position) ? appLockTitle : websiteFilterTitle;
    }
}

package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsavio.tmmssuite.consumer.wtp.SafeSurfOptionFragment;

/**
 * The two IM tabs: 0 the protected apps, 1 the safe surfing options. Each new page is stored in
 * SettingFragment.fragmentsByTab under its index.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    private final String firstTitle;
    private final String secondTitle;

    TabPagerAdapter(FragmentManager fm, String firstTitle, String secondTitle) {
        super(fm);
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = position == 0 ? new IMFragment() : new SafeSurfOptionFragment();
        SettingFragment.fragmentsByTab.put(position, result);
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? firstTitle : secondTitle;
    }
}

/*
 * Feeds the call/text settings ViewPager from the setting fragment's fragments list, which sets
 * both the page count and each page, and titles each page from string resources. Titles follow the
 * same layouts as the page listener: three tabs on legacy Android, two otherwise.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.features.FeatureAccess;

class CallTextSettingPagerAdapter extends FragmentStatePagerAdapter {
    final CallTextSettingFragment settingFragment;

    public CallTextSettingPagerAdapter(CallTextSettingFragment settingFragment, FragmentManager fm) {
        super(fm);
        this.settingFragment = settingFragment;
    }

    @Override
    public int getCount() {
        // The order of this list is the tab order that the titles below assume.
        return settingFragment.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) settingFragment.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = "Error";
        // Positions are wrapped by the tab count, e.g. legacy position 4 gives 4 % 3 = 1, the text
        // tab. "Error" remains only when the remainder is negative, which happens for a negative
        // position.
        if (FeatureAccess.isLegacyAndroid()) {
            switch (position % 3) {
                case 0: {
                    pageTitle = settingFragment.getActivity().getString(R.string.call_tab);
                    break;
                }
                case 1: {
                    pageTitle = settingFragment.getActivity().getString(R.string.text_tab);
                    break;
                }
                case 2: {
                    pageTitle = settingFragment.getActivity().getString(R.string.log);
                    break;
                }
            }
        } else {
            switch (position % 2) {
                case 0: {
                    pageTitle = settingFragment.getActivity().getString(R.string.call_tab);
                    break;
                }
                case 1: {
                    pageTitle = settingFragment.getActivity().getString(R.string.log);
                    break;
                }
            }
        }

        return pageTitle;
    }
}

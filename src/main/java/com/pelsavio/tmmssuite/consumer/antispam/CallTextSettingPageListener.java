/*
 * Follows page changes in the call/text settings pager. On selection it stores in ServiceLocator
 * whether the log tab is hidden, rebuilds the options menu and sends a tab-change event; while the
 * user drags it shows two tab dividers. Tab positions depend on FeatureAccess.isLegacyAndroid:
 * legacy has Call, Text and History at 0 to 2, otherwise Call and History at 0 and 1.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class CallTextSettingPageListener implements ViewPager.OnPageChangeListener {

    final CallTextSettingFragment settingFragment;

    CallTextSettingPageListener(CallTextSettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPageSelected(int position) {
        // The flag is false only while the log tab is selected
        if (position == (FeatureAccess.isLegacyAndroid() ? 2 : 1))
            ServiceLocator.put(BlockLogState.logTabHiddenKey, Boolean.valueOf(false));
        else
            ServiceLocator.put(BlockLogState.logTabHiddenKey, Boolean.valueOf(true));

        // Runs after the flag is stored, so menu code that reads it during the rebuild sees the
        // newly selected tab.
        settingFragment.getSherlockActivity().invalidateOptionsMenu();
        String tabName = null;
        // Example: position 1 maps to "Text" on legacy and to "History" otherwise; a position
        // above 2 leaves tabName null and the event is sent with null.
        switch(position) {
            case 0: {
                tabName = "Call";
                break;
            }
            case 1: {
                tabName = FeatureAccess.isLegacyAndroid() ? "Text" : "History";
                break;
            }
            case 2: {
                tabName = "History";
                break;
            }
        }

        AnalyticsTracker.trackEvent(
                settingFragment.getActivity(),
                AnalyticsTracker.TYPE_TAB_CHANGED,
                settingFragment.getActivity().getClass().getSimpleName(),
                tabName, 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so both dividers show only while dragging
        // and hide when idle or settling.
        NotificationHelper.setViewVisible(
                settingFragment.getActivity(),
                R.id.ly_tab_divider,
                state == 1);

        NotificationHelper.setViewVisible(
                settingFragment.getActivity(),
                R.id.ly_tab_divider_hs,
                state == 1);
    }
}

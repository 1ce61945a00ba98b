/*
 * Page listener for the settings pager that logs each tab switch to analytics and shows both tab
 * dividers only while the scroll-state value it receives is 1.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.support.v4.view.ViewPager;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class SettingPageChangeListener implements ViewPager.OnPageChangeListener {
	final SettingFragment fragment;

	SettingPageChangeListener(SettingFragment f) {
		fragment = f;
	}

	@Override
	public void onPageSelected(int position) {
		String tabName = null;
		// Pages 0 to 2 map to tab names; any other position leaves tabName null, and the null is
		// still sent to the tracker.
		switch (position) {
		case 0:
			tabName = "Protection";
			break;
		case 1:
			tabName = "RemoteLock";
			break;
		case 2:
			tabName = "RemoteWipe";
			break;
		}

		com.pelsavio.tmmssuite.tracker.AnalyticsTracker.trackEvent(
				fragment.getActivity().getApplicationContext(),
				com.pelsavio.tmmssuite.tracker.AnalyticsTracker.CATEGORY_TAB_SWITCH,
				fragment.getActivity().getClass().getSimpleName(), tabName, 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		// The value passed here is the pager's scroll state, not a page index; both dividers are
		// shown only when it equals 1 and hidden otherwise.
		NotificationHelper.setViewVisible(fragment.getActivity(), R.id.ly_tab_divider, position == 1);
		NotificationHelper.setViewVisible(fragment.getActivity(), R.id.ly_tab_divider_wipe, position == 1);
	}
}

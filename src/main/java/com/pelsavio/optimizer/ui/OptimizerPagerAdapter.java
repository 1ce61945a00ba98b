/*
 * Supplies the optimizer's tab pages from a list of TabInfo entries and reacts to page events.
 * FragmentStatePagerAdapter creates and destroys the page fragments. instantiateItem and
 * destroyItem mirror the live ones in pageFragments, which startPageScan searches when a page is
 * selected. Scroll state changes toggle two tab divider views.
 */
package com.pelsavio.optimizer.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class OptimizerPagerAdapter extends FragmentStatePagerAdapter
		implements ViewPager.OnPageChangeListener {
	private final ArrayList tabs;
	// Support library r7 has no FragmentManager.getFragments(): the pages' fragments are kept here.
	private final ArrayList pageFragments = new ArrayList();
	private final FragmentActivity activity;

	public OptimizerPagerAdapter(FragmentActivity activity,
			ArrayList tabs) {
		// Pages live in the activity's support fragment manager, which startPageScan later searches.
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.tabs = tabs;
	}

	public Fragment getItem(int i) {
		// Builds a fresh fragment from the tab's class name and arguments each time the pager asks
		// for one.
		TabInfo taginfo = (TabInfo) tabs.get(i);
		return Fragment.instantiate(activity,
				taginfo.fragmentClass.getName(), taginfo.arguments);
	}

	public CharSequence getPageTitle(int i) {
		// The index wraps every three tabs, e.g. position 4 takes the title of tab 1.
		return ((TabInfo) tabs.get(i % 3)).title;
	}

	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		// The base class can hand back an already existing fragment, so the check keeps each
		// fragment in the list once.
		if (!pageFragments.contains(fragment)) {
			pageFragments.add(fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Dropped before the base class destroys it, so startPageScan never sees a page that is
		// gone.
		pageFragments.remove(object);
		super.destroyItem(container, position, object);
	}

	@Override
	public void onPageSelected(int position) {
		startPageScan(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		pageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		updateTabDividers(state);
	}

	public void startPageScan(int index) {
		if (activity == null || activity.getSupportFragmentManager() == null) {
			return;
		}

		List fragments = this.pageFragments;
		if (fragments == null || fragments.size() <= 0)
			return;

		for (int i = 0; i < fragments.size(); i += 1) {
			OptimizerBaseFragment fragment = (OptimizerBaseFragment) fragments
					.get(i);
			// Only an added fragment whose tab index matches is used; a WAITING one starts its
			// scan, it is always told its status, and the loop stops at the first match.
			if (fragment != null && fragment.isAdded()) {
				if (index == fragment.getTabIndex()) {
					if (fragment.getStatus() == ScanState.WAITING) {
						fragment.startScan();
					}
					fragment.dispatchStatus(index, false);
					break;
				}
			}
		}
	}

	public void pageScrolled(int i, float f, int j) {

	}

	/**
	 * The state value is compared, not a page index: both dividers show only while it equals 1
	 * (ViewPager.SCROLL_STATE_DRAGGING).
	 */
	public void updateTabDividers(int index) {
		NotificationHelper.setViewVisible(activity, R.id.ly_tab_divider,
				index == 1);
		NotificationHelper.setViewVisible(activity, R.id.ly_tab_divider_hs,
				index == 1);
	}
}

/*
 * Click handler shared by all real tabs: it moves the bound pager to the clicked tab's index and,
 * if that page was already current, tells the reselect listener.
 */
package com.pelsavio.tmmssuite.consumer.pagerindicator;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final TabPageIndicator indicator;
	
	TabClickListener(TabPageIndicator tabPageIndicator) {
		indicator = tabPageIndicator;
	}
	
	@Override
	public void onClick(View v) {
		final TabView tabView = (TabView) v;
		// Read before setCurrentItem so the comparison sees the page shown before the click.
		final int oldSelected = indicator.viewPager.getCurrentItem();
		final int newSelected = tabView.getIndex();
		indicator.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && indicator.reselectedListener != null) {
			indicator.reselectedListener.onTabReselected(newSelected);
		}
	}
}

/*
 * Click handler for tab views that moves the view pager to the clicked tab's index. When that tab
 * was already current, it also reports it to tabSelectListener.
 */
package com.pelsavio.optimizer.widget;

import android.view.View;

class OptimizerTabClickListener implements View.OnClickListener {
	final OptimizerTabPageIndicator tabIndicator;

	OptimizerTabClickListener(OptimizerTabPageIndicator tabIndicator){
		this.tabIndicator = tabIndicator;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view must be an OptimizerTabView, otherwise the cast throws
		// ClassCastException.
		OptimizerTabView tabView = ((OptimizerTabView)v);
		int oldSelected = this.tabIndicator.viewPager.getCurrentItem();
        final int newSelected = tabView.getTabIndex();
        this.tabIndicator.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && this.tabIndicator.tabSelectListener != null) {
			this.tabIndicator.tabSelectListener.onTabSelected(newSelected);
		}
	}
}

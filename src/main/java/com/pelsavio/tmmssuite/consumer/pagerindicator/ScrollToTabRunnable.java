package com.pelsavio.tmmssuite.consumer.pagerindicator;

import android.view.View;

/**
 * Scrolls the indicator so that the given tab is centred, then clears the pending scroll.
 */
class ScrollToTabRunnable implements Runnable {
	final TabPageIndicator indicator;
	final View tabView;

	ScrollToTabRunnable(TabPageIndicator indicator, View tabView) {
		this.indicator = indicator;
		this.tabView = tabView;
	}

	@Override
	public void run() {
		int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.pendingScroll = null;
	}
}

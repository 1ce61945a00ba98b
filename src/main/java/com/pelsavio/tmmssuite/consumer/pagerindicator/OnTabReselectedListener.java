package com.pelsavio.tmmssuite.consumer.pagerindicator;

/**
 * Told when the tab of the page already shown is tapped again.
 */
public interface OnTabReselectedListener {
	void onTabReselected(int position);
}

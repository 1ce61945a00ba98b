/*
 * Callback that OptimizerTabClickListener fires when the already current tab is clicked again.
 */
package com.pelsavio.optimizer.widget;

public interface OnTabSelectListener {
	public void onTabSelected(int index);
}

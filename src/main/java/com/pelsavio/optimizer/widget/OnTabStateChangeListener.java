/*
 * Callback reporting a tab view together with its new selected state.
 */
package com.pelsavio.optimizer.widget;

import android.view.View;

public interface OnTabStateChangeListener {
	public void onTabStateChanged(View tab, boolean selected);
}

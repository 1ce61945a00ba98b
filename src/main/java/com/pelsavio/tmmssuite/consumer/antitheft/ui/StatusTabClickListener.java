/*
 * Click handler bound to one tab index that passes each click to the status fragment's listener as
 * onTabClick with that index.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class StatusTabClickListener implements View.OnClickListener {
	final StatusFragment fragment;
	final int tab;

	StatusTabClickListener(StatusFragment f, int tabIndex) {
		fragment = f;
		tab = tabIndex;
	}

	@Override
	public void onClick(View v) {
		fragment.statusListener.onTabClick(tab);
	}
}

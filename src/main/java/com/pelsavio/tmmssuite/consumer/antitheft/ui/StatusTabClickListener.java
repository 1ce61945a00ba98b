package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class StatusTabClickListener implements View.OnClickListener {
	final StatusFragment fragment;
	final int tab;

	StatusTabClickListener(StatusFragment f, int i) {
		fragment = f;
		// The tab index is fixed here and passed on unchanged with every click.
		tab = i;
	}

	@Override
	public void onClick(View paramView) {
		fragment.statusListener.onTabClick(tab);
	}
}

/*
 * Forwards the tips screen's done button click to closeTips, which clears the first-use flag and
 * finishes.
 */
package com.pelsavio.tmmssuite.consumer.tutorial;

import android.view.View;

class DoneClickListener implements android.view.View.OnClickListener {

	final FirstTimeTipsActivity owner;

	DoneClickListener(FirstTimeTipsActivity o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		owner.closeTips();
	}
}

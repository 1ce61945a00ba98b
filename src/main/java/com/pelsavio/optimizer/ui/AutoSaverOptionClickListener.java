/*
 * Forwards a click on the attached view to activity.optionView through performClick, which runs
 * optionView's own click handling.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class AutoSaverOptionClickListener implements View.OnClickListener {

    final AutoSaverActivity activity;

    AutoSaverOptionClickListener(AutoSaverActivity activity) {
        this.activity = activity;
    }


	@Override
	public void onClick(View v) {
		activity.optionView.performClick();
	}
}

/*
 * Forwards a click on the attached view to activity.enableSwitch through performClick, so the
 * switch's own click handling runs as if it were tapped.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class AutoSaverSwitchClickListener implements View.OnClickListener {

    final AutoSaverActivity activity;

    AutoSaverSwitchClickListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.enableSwitch.performClick();
	}
}

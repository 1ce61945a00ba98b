/*
 * Copies a checkbox click into the optimizer manager by passing the box's new checked state to
 * setMobileDataKeep.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

class AutoSaverCheckBoxListener implements View.OnClickListener {

    final AutoSaverActivity activity;

    AutoSaverCheckBoxListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// The cast requires this listener to be set only on a CheckBox; any other view throws
		// ClassCastException.
		CheckBox checkbox = (CheckBox) v;

        if (checkbox.isChecked()) {
            activity.optimizerManager.setMobileDataKeep(true);
        } else {
        	activity.optimizerManager.setMobileDataKeep(false);
        }
	}
}

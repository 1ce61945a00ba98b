/*
 * Handles taps on the auto-saver checkbox. Checking only opens the activity's dialog with id 4.
 * Unchecking stores the disabled setting, refreshes the activity's auto-saver views with false and
 * marks settings as changed.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

class AutoSaverCheckListener implements View.OnClickListener {
	
    final AutoSaverActivity activity;

    AutoSaverCheckListener(AutoSaverActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	CheckBox checkBox = (CheckBox)view;
    	if (checkBox.isChecked()) {
    		this.activity.showDialog(4);
        } else {
        	this.activity.settings.setAutoSaverEnabled(false);
        	
            this.activity.updateAutoSaverState(checkBox.isChecked());
            this.activity.settingsChanged = true;
        }
    }
}

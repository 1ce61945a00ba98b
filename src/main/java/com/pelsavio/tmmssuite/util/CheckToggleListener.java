package com.pelsavio.tmmssuite.util;

import android.view.View;

/** A class that toggles the check on the check box associated with it. */
class CheckToggleListener implements View.OnClickListener {

	final CheckBoxRow row;

	CheckToggleListener(CheckBoxRow row) {
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		// Flips the box on any click on the row, whichever view v is.
		row.checkBox.setChecked(!row.checkBox.isChecked());
	}

}

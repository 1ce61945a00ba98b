/*
 * Row click handler for the process list that toggles the tapped item's checked state and enables
 * the optimize button only while at least one item is checked. Clicks are ignored once a clean has
 * finished or during rescan.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pelsavio.tmmspersonal.isp.full.R;

final class ProcessItemClickListener implements AdapterView.OnItemClickListener {
	
	final MemoryFragment fragment;
	
	ProcessItemClickListener(MemoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.getStatus() == ScanState.FINISHED_CLEAN || fragment.getStatus() == ScanState.RESCAN) {
			return;
		}
		CheckBox checkbox = (CheckBox) view
				.findViewById(R.id.process_checkbox);
		// The row's checkbox supplies the current state, and the adapter is given the opposite
		// value for that position.
		if (!checkbox.isChecked()) {
			fragment.processAdapter.setChecked(position, true);
			
		} else {
			fragment.processAdapter.setChecked(position, false);
		}
		if (fragment.processAdapter.getCheckedItems().size() <= 0) {
			fragment.optimizeButton.setEnabled(false);
			fragment.optimizeButton.setTextColor(fragment.getResources().getColor(
					R.color.optimizer_common_text_disable_color));
		} else {
			fragment.optimizeButton.setEnabled(true);
			fragment.optimizeButton.setTextColor(fragment.getResources().getColor(
					R.color.optimizer_common_text_color));
		}

	}

}

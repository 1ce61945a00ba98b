package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Any icon of the advice grid opens the list of apps advised for removal.
 */
class AdviceIconsClickListener implements AdapterView.OnItemClickListener {
	final ScanningResultActivity activity;

	AdviceIconsClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, AdviceUninstallResult.class));
	}
}
